/*
 * Shows a side panel over the goods list where the user sets a price range and browses
 * specification groups, and writes the result back into the fragment's filterPrice. The price
 * fields live in a lazily inflated header placed above the specification rows. Those rows are
 * fetched through the fragment's view model and loaded into the adapter. The fragment's
 * filterPrice is shared state: a deep copy is taken on the first start, reset clears it, confirm
 * writes the typed range, and any other dismissal puts the copy back. An optional anchor view is
 * shown and faded to 0.2 alpha while the panel is open, then faded out and hidden when it closes.
 */
package britefen

import adapter.AdapterHeaders
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.DialogInterface
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.Window
import android.view.WindowManager
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseViewModel
import app.extension.setMarginTop
import app.extension.setPadding
import app.extension.setSingleClickListener
import app.extension.setVisibleOrGone
import app.goodslist.GoodsListFragment
import app.ui.Logger
import app.ui.MoneyFormatter
import app.ui.ScreenUtils
import app.ui.binding.ProductListBinding as DialogFilterBinding
import com.bh.base.base.BaseVMDialog
import com.bh.gpcs.CoreApplication
import com.bh.gpcs.R
import com.bh.gpcs.model.SpecificationListModel
import com.bh.gpcs.ui.fragments.goodslist.filters.FilterPriceModel
import com.bh.gpcs.ui.fragments.goodslist.filters.FullLoadLinearLayoutManager
import com.bh.gpcs.view.utils.setupRecyclerView
import com.bh.gpcs.view.utils.LayoutManagerType
import com.bh.gpcs.view.utils.ToastUtil
import com.bh.gpcs.views.MoneyEditText
import com.gyf.immersionbar.ImmersionBar
import request.toObservable

/**
 * Takes the fragment whose filterPrice and viewModel it reads and changes, and an optional anchor
 * view animated alongside the panel.
 */
@SuppressLint("InflateParams")
class FilterDialog(
    private val goodsListFragment: GoodsListFragment,
    private val anchorView: View?
) : BaseVMDialog<DialogFilterBinding, BaseViewModel>(
    DialogFilterBinding::inflate,
    BaseViewModel::class.java
) {

    /**
     * Outcome read in onDismiss: 0 means closed without reset or confirm, 1 means reset and 2
     * means confirm; only 0 causes the backup to be restored.
     */
    private var resultCode = 0
    /**
     * Deep copy of the fragment's filterPrice from the first onStart; it is null when no filter
     * was set, and then a plain dismissal restores null.
     */
    private var priceBackup: FilterPriceModel? = null
    /**
     * Kept beside priceBackup because a null backup cannot by itself show that the snapshot was
     * already taken.
     */
    private var priceBackupTaken = false
    /**
     * Called after dismissal on both reset and confirm, and not on a plain dismissal.
     */
    private var confirmListener: OnConfirmListener? = null

    // 使用委托方式延迟初始化 adapter
    @get:JvmName("lazyAdapter") private val adapter by lazy { createAdapter() }

    // 由 headerView 初始化时赋值
    private var minPriceEdit: MoneyEditText? = null

    private var maxPriceEdit: MoneyEditText? = null

    // 使用委托方式延迟初始化 headerView
    @get:JvmName("lazyHeaderView") private val headerView: View by lazy {
        // Inflating the header is also what assigns minPriceEdit and maxPriceEdit, so both stay
        // null until headerView is first read.
        val root = LayoutInflater.from(requireContext()).inflate(R.layout.l0, null)
        minPriceEdit = root.findViewById(R.id.m)
        maxPriceEdit = root.findViewById(R.id.l)

        // 设置初始价格
        if (goodsListFragment.filterPrice != null) {
            // A missing or non-positive amount shows an empty field; otherwise the amount goes
            // through formatCents with "¥" in front, e.g. minPrice 0 gives "" while maxPrice 1500
            // gives "¥" plus formatCents(1500).
            minPriceEdit?.setText(
                if ((goodsListFragment.filterPrice?.minPrice ?: 0L) <= 0) "" else "¥" + MoneyFormatter.formatCents(
                    goodsListFragment.filterPrice?.minPrice
                )
            )
            maxPriceEdit?.setText(
                if ((goodsListFragment.filterPrice?.maxPrice ?: 0L) <= 0) "" else "¥" + MoneyFormatter.formatCents(
                    goodsListFragment.filterPrice?.maxPrice
                )
            )
        }

        root
    }

    override fun getWindowAnimations() = R.style.DialogAnimation

    override fun isCancelableOnTouchOutside() = true

    override fun consumesBackKey() = false

    override fun isDimDisabled() = true

    override fun shouldApplySize() = false

    override fun initViews() {
        applyWindowLayout()

        // The status bar height as top margin and the navigation bar height as bottom padding keep
        // content clear of the system bars, which the window may cover because of
        // FLAG_LAYOUT_NO_LIMITS set in onCreateDialog.
        binding?.recyclerView?.setMarginTop(ImmersionBar.getStatusBarHeight(requireContext()))
        binding?.content?.let {
            it.setPadding(
                0, 0, 0,
                ImmersionBar.getNavigationBarHeight(requireContext())
            )
        }
        // The anchor view is made visible as the animation starts and is faded to 0.2 alpha over
        // 300 ms; onDismiss reverses this.
        anchorView?.animate()
            ?.alpha(0.2F)
            ?.setDuration(300)
            ?.setInterpolator(AccelerateDecelerateInterpolator())
            ?.withStartAction { showAnchorView() }
            ?.start()
        binding?.recyclerView?.let {
            val layoutManager = FullLoadLinearLayoutManager(it.context)
            // Up to 100 rows are cached off screen and 100 views of type 0 are kept in the pool,
            // so rows scrolled away keep bound views instead of being rebound.
            it.setItemViewCacheSize(100)
            val pool = RecyclerView.RecycledViewPool()
            pool.setMaxRecycledViews(0, 100)
            it.setRecycledViewPool(pool)
            // The adapter starts with an empty list; rows arrive from loadSpecifications, and the
            // header holding the price fields is added in front of them.
            it.setupRecyclerView(
                adapter,
                arrayListOf<SpecificationListModel>(),
                LayoutManagerType.LINEAR,
                layoutManager = layoutManager
            )
            adapter.addHeaderView(headerView)
        }


        loadSpecifications()
    }


    @SuppressLint("ClickableViewAccessibility")
    override fun initData() {
        super.initData()

        // 获取 recyclerView 的高度 (像素)
        binding?.recyclerView?.viewTreeObserver?.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // The listener removes itself on its first call, so the height is read only once,
                // at the first layout pass.
                binding?.recyclerView?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                val recyclerViewHeight = binding?.recyclerView?.height ?: 0
                // 使用获取到的 recyclerViewHeight
                Logger.log("RecyclerView初始显示高度：$recyclerViewHeight 像素")

                // Fixing the height to the first measured value stops the list from resizing when
                // its content changes later; if binding is gone the value read is 0.
                binding?.recyclerView?.layoutParams?.height = recyclerViewHeight
            }
        })

        // This does nothing unless headerView has already been read, since minPriceEdit is only
        // set while the header is inflated.
        minPriceEdit?.setOnEditorActionListener { v, actionId, event ->
            onPriceEditorAction(v, actionId, event)
        }
        binding?.titleText?.setSingleClickListener { onResetClick() }
        binding?.subtitleText?.setSingleClickListener { onConfirmClick() }
    }


    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The width is a fraction of the screen width, so it is recomputed when the configuration,
        // such as orientation, changes.
        applyWindowLayout()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)

        dialog.window?.run {
            // requestFeature has to come before content is added to the window, which is why it is
            // done here, while the dialog is being created.
            setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
            requestFeature(Window.FEATURE_NO_TITLE)// 此处可执行移除标题栏
        }
        return dialog
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Only a dismissal without reset or confirm restores the snapshot, and this includes
        // outside taps and back presses, since those set no result.
        if (resultCode == 0) {
            goodsListFragment.filterPrice = priceBackup
        }
        super.onDismiss(dialog)
        activity?.let {
            // Reapplies the activity's status and navigation bar styling once the dialog window
            // goes away.
            ImmersionBar.with(it).transparentStatusBar().statusBarDarkFont(true).navigationBarColorInt(0).navigationBarDarkIcon(true).init()
        }
        // Mirrors the fade in initViews: alpha goes to 0 over 300 ms, and the view is hidden only
        // when the animation ends.
        anchorView?.animate()
            ?.alpha(0F)
            ?.setDuration(300)
            ?.setInterpolator(AccelerateDecelerateInterpolator())
            ?.withEndAction { hideAnchorView() }
            ?.start()
    }

    override fun onStart() {
        activity?.let {
            // For one brand string the bar styling is applied through the dialog; for every other
            // brand it is applied to the activity alone.
            if (Build.BRAND?.lowercase() == "realme") {
                this.dialog?.let { d -> ImmersionBar.with(it, d).transparentStatusBar().statusBarDarkFont(true).navigationBarColorInt(0).navigationBarDarkIcon(true).init() }
            } else {
                ImmersionBar.with(it).transparentStatusBar().statusBarDarkFont(true).navigationBarColorInt(0).navigationBarDarkIcon(true).init()
            }
        }

        super.onStart()

        // Taken after super.onStart, on the first start only. If the dialog is started again, the
        // snapshot from the first start is kept.
        if (!priceBackupTaken) {
            priceBackup = goodsListFragment.filterPrice?.deepCopy()
            priceBackupTaken = true
        }

    }

    /**
     * Turns the window into a transparent, undimmed panel pinned to the top end, full height and
     * 0.8293333 of the screen width; e.g. a 1080 px wide screen gives (1080 × 0.8293333).toInt() =
     * 895 px.
     */
    fun applyWindowLayout() {
        dialog?.window?.apply {
            decorView.setPadding(0, 0, 0, 0)
            setBackgroundDrawableResource(android.R.color.transparent)
            val realWidth = ScreenUtils.getScreenWidth(CoreApplication.application)
            setLayout(
                (realWidth * 0.8293333f).toInt(),
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            attributes.gravity = Gravity.END or Gravity.TOP
            attributes.dimAmount = 0f // 无背景变暗
            clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }
    }

    /**
     * Returns the dialog so the call can be chained.
     */
    fun setConfirmListener(listener: OnConfirmListener): FilterDialog {
        this.confirmListener = listener
        return this
    }

    fun getGoodsListFragment() = goodsListFragment

    fun getAdapter() = adapter

    fun getHeaderView() = headerView

    /**
     * Requests groups for the fragment's query text, or "" when that is null, narrowed by the
     * current parameter filters; loading is shown on start and hidden on both success and failure.
     */
    fun loadSpecifications() {
        goodsListFragment.viewModel.loadSpecifications(
            goodsListFragment.queryText ?: "",
            goodsListFragment.filterPrice?.parameterFilters
        )
            .toObservable(this)
            .onStart { onLoadStart() }
            .onSuccess { onSpecificationsLoaded(it) }
            .onError { onLoadFailed() }
            .subscribe()
    }

    private fun onLoadStart() {
        goodsListFragment.viewModel.showLoading()
    }

    private fun onSpecificationsLoaded(list: List<SpecificationListModel>?) {
        // Groups whose list is null or empty are dropped; a null response passes null to
        // refreshItems.
        val filteredList = list?.filter { !it.list.isNullOrEmpty() }?.toMutableList()
        adapter.refreshItems(filteredList)
        goodsListFragment.viewModel.hideLoading()
    }

    private fun onLoadFailed() {
        // The same brand check as in onStart: the bar styling is reapplied on failure for that
        // brand only.
        if (Build.BRAND?.lowercase() == "realme") {
            activity?.let { ImmersionBar.with(it).transparentStatusBar().statusBarDarkFont(true).navigationBarColorInt(0).navigationBarDarkIcon(true).init() }
        }
        goodsListFragment.viewModel.hideLoading()
    }

    private fun onPriceEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        // An editor action of 5 from the minimum field moves focus to the maximum field and
        // consumes the event; any other action is left to default handling.
        if (actionId == 5) {
            maxPriceEdit?.requestFocus()
            return true
        }
        return false
    }

    private fun onResetClick() {
        // resultCode is set before dismissing so that onDismiss sees a reset and does not restore
        // the backup; the listener is called after dismissal.
        goodsListFragment.filterPrice = null
        resultCode = 1
        dismissAllowingStateLoss()
        confirmListener?.onConfirm()
    }

    private fun onConfirmClick() {
        val minPrice = minPriceEdit?.getCleanedMoney()
        val maxPrice = maxPriceEdit?.getCleanedMoney()

        // A minimum above the maximum shows a toast and keeps the dialog open with nothing
        // changed; if either amount is null the check is skipped.
        if (minPrice != null && maxPrice != null && minPrice > maxPrice) {
            ToastUtil.showShortToast("最小金额不能大于最大金额")
            return
        }
        // An existing model is reused, so its other fields such as parameterFilters are kept and
        // only the two prices are replaced.
        if (goodsListFragment.filterPrice == null) {
            goodsListFragment.filterPrice = FilterPriceModel()
        }
        goodsListFragment.filterPrice?.run {
            // Zero or negative amounts are stored as null, e.g. min 0 and max 3000 give minPrice
            // null and maxPrice 3000.
            this.maxPrice = maxPrice?.takeIf { it > 0 }
            this.minPrice = minPrice?.takeIf { it > 0 }
        }
        resultCode = 2
        dismissAllowingStateLoss()
        confirmListener?.onConfirm()
    }

    private fun showAnchorView() {
        anchorView?.setVisibleOrGone(true)
    }

    private fun hideAnchorView() {
        anchorView?.setVisibleOrGone(false)
    }

    // region 私有辅助方法
    private fun createAdapter(): FilterAdapter {
        // The callback given to FilterAdapter clears focus from whichever price field holds it.
        return FilterAdapter(this) {
            minPriceEdit?.let {
                if (it.hasFocus()) {
                    it.clearFocus()
                }
            }
            maxPriceEdit?.let {
                if (it.hasFocus()) {
                    it.clearFocus()
                }
            }
        }
    }

}
