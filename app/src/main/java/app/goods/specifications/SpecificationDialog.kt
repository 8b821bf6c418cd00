/*
 * Shows a full-screen, bottom-gravity dialog in which the user toggles the values of one
 * specification parameter, and each tap is written straight into the host fragment's filterPrice.
 * initViews sets up the window, fades in the anchor view and fills a grid from
 * specificationList.list. onStart keeps a deep copy of the filter, and onDismiss restores it
 * unless reset or confirm first set resultState to 1. notifyResultChanged toggles the outer
 * adapter's active flag off and on, then passes the grid items and resultState to the callback.
 */
package app.goods.specifications

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.DialogInterface
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import adapter.AdapterHeaders
import app.base.BaseViewModel
import app.goodslist.GoodsListFragment
import app.ui.ScreenUtils
import com.bh.gpcs.R
import app.extension.dpToPx
import app.extension.setMarginBottom
import app.extension.setSingleClickListener
import app.extension.setVisibleOrGone
import com.bh.base.base.BaseVMDialog
import com.bh.gpcs.CoreApplication
import app.ui.binding.ListWithSummaryBinding as PopupSpecificationBinding
import com.bh.gpcs.model.SpecificationClassificationModel
import com.bh.gpcs.model.SpecificationListModel
import com.bh.gpcs.ui.fragments.goodslist.filters.FilterPriceModel
import com.bh.gpcs.view.utils.setupRecyclerView
import com.bh.gpcs.view.utils.LayoutManagerType
import com.gyf.immersionbar.ImmersionBar
import java.util.Locale

class SpecificationDialog(
    private val fragment: GoodsListFragment,
    private val specificationList: SpecificationListModel,
    private val adapter: SpecificationListAdapter,
    private val anchorView: View?,
    private val resultCallback: ((classifications: MutableList<SpecificationClassificationModel>, status: Int) -> Unit)?,
) : BaseVMDialog<PopupSpecificationBinding, BaseViewModel>(PopupSpecificationBinding::inflate, BaseViewModel::class.java) {
    /**
     * Set to 1 by reset and confirm. onDismiss reads it to decide whether to roll back, and the
     * callback receives it as status.
     */
    private var resultState = 0
    private var filterSnapshot: FilterPriceModel? = null
    /**
     * Stops onStart from retaking the snapshot within one showing; onDismiss clears it.
     */
    private var snapshotTaken = false
    /**
     * The provider is built on first access, so initViews, onItemClick, reset and
     * notifyResultChanged all share one instance.
     */
    private val adapterLazy = lazy { createAdapter() }
    private val classificationAdapter get() = adapterLazy.value

    override fun isDimDisabled(): Boolean {
        return true
    }

    override fun shouldApplySize(): Boolean {
        return false
    }

    @SuppressLint("SetTextI18n")
    override fun initViews() {
        setupWindow()
        // Fades the anchor to 0.2 alpha over 300 ms and makes it visible as the animation starts.
        anchorView?.animate()?.alpha(0.2f)?.setDuration(300)?.setInterpolator(AccelerateDecelerateInterpolator())
            ?.withStartAction {
                showAnchorView()
            }?.start()
        specificationList.isShowPopup = true
        updateLayoutWidth()
        // Because the window is laid out with FLAG_LAYOUT_NO_LIMITS, this bottom margin keeps the
        // panel above the navigation bar.
        binding?.root?.setMarginBottom(ImmersionBar.getNavigationBarHeight(requireContext()))
        binding?.thirdText?.text = "筛选 / ${specificationList.parameterName ?: ""}"
        binding?.listView?.let {
            it.setupRecyclerView(
                adapter = classificationAdapter,
                data = specificationList.list,
                layoutManagerType = LayoutManagerType.GRID,
                itemDecoration = ItemOffsetDecoration()
            )
        }
        classificationAdapter.setOnItemClickListener { adapter: AdapterHeaders, v: View, position: Int ->
            onItemClick(adapter, v, position)
        }
    }

    private fun onItemClick(adapter: AdapterHeaders, v: View, position: Int) {
        // The cast assumes every row in the adapter is a SpecificationClassificationModel.
        val item = adapter.getData()[position] as SpecificationClassificationModel
        item.isSelect = !item.isSelect
        // Creates an empty filter on the first tap so the add below has a list to append to.
        if (fragment.filterPrice == null) {
            fragment.filterPrice = FilterPriceModel(parameterFilters = arrayListOf())
        }
        // If several entries share this parameterId, only the last one is edited.
        val finedParameter = fragment.filterPrice?.parameterFilters?.findLast { it.parameterId == specificationList.parameterId }
        if (finedParameter == null) {
            // With no entry yet, a deep copy of the parameter holding only the tapped item is
            // appended, so its list is not specificationList.list.
            val newParameter = specificationList.deepCopy()
            newParameter.list = arrayListOf(item)
            fragment.filterPrice?.parameterFilters?.add(newParameter)
        } else {
            if (item.isSelect) {
                // Adds the same item instance the grid shows, not a copy.
                finedParameter.list?.add(item)
            } else {
                // Matches by title rather than identity, so the last entry with an equal title is
                // removed.
                val removeItem = finedParameter.list?.findLast { it.title == item.title }
                if (removeItem != null) {
                    finedParameter.list?.remove(removeItem)
                }
            }
        }
        // Rebinds only this row, so the provider restyles it from the flipped isSelect.
        classificationAdapter.notifyItemChanged(position)
    }

    override fun initData() {
        super.initData()
        // The content layout closes the dialog without touching resultState, so onDismiss rolls
        // the filter back.
        binding?.firstText?.setSingleClickListener { onResetClick() }
        binding?.secondText?.setSingleClickListener { onConfirmClick() }
        binding?.contentLayout?.setSingleClickListener { onCloseClick() }
    }

    private fun setupWindow() {
        window?.apply {
            // Called again from onConfigurationChanged so that the full-size, undimmed,
            // transparent, bottom-anchored layout holds after a configuration change.
            decorView.setPadding(0, 0, 0, 0)
            setBackgroundDrawableResource(android.R.color.transparent)
            setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT
            )
            attributes.gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
            attributes.dimAmount = 0.0f
            clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }
    }

    private fun onResetClick() {
        // Removes this parameter's last matching entry and unticks every grid item, so the
        // callback receives items that all have isSelect false.
        val finedParameter = fragment.filterPrice?.parameterFilters?.findLast { it.parameterId == specificationList.parameterId }
        if (finedParameter != null) {
            fragment.filterPrice?.parameterFilters?.remove(finedParameter)
        }
        resultState = 1
        classificationAdapter.getData().forEach {
            it.isSelect = false
        }
        // resultState is already 1 here, so onDismiss keeps the edited filter instead of restoring
        // the snapshot.
        dismissAllowingStateLoss()
        notifyResultChanged()
    }

    private fun onConfirmClick() {
        // Keeps fragment.filterPrice as the taps left it.
        resultState = 1
        dismissAllowingStateLoss()
        notifyResultChanged()
    }

    private fun onCloseClick() {
        dismissAllowingStateLoss()
    }

    protected fun createAdapter(): SpecificationItemProvider {
        return SpecificationItemProvider()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        setupWindow()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            val window = window
            if (window != null) {
                // FLAG_LAYOUT_NO_LIMITS lets the window extend under the system bars.
                // requestFeature has to run before content is set, which is why it happens here.
                window.setFlags(
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                )
                window.requestFeature(Window.FEATURE_NO_TITLE)
            }
        }
    }

    override fun isCancelableOnTouchOutside(): Boolean {
        return true
    }

    override fun consumesBackKey(): Boolean {
        return false
    }

    override fun onStart() {
        activity?.apply {
            // On devices whose brand is realme, ImmersionBar is bound to the dialog as well as the
            // activity; on all others it is bound to the activity only. A null brand falls to the
            // else branch.
            if ("realme".equals(Build.BRAND?.lowercase(Locale.ROOT))) {
                dialog?.let {
                    ImmersionBar
                        .with(this, it)
                        .transparentStatusBar()
                        .statusBarDarkFont(true)
                        .navigationBarColorInt(Color.TRANSPARENT)
                        .navigationBarDarkIcon(true)
                        .init()
                }
            } else {
                ImmersionBar
                    .with(this)
                    .transparentStatusBar()
                    .statusBarDarkFont(true)
                    .navigationBarColorInt(Color.TRANSPARENT)
                    .navigationBarDarkIcon(true)
                    .init()
            }
        }
        super.onStart()
        // Taken once per showing, after super.onStart, as a deep copy, so onItemClick's in-place
        // edits to fragment.filterPrice do not reach it.
        if (!snapshotTaken) {
            // If filterPrice is null when the dialog opens, the snapshot is null, and a rollback
            // sets filterPrice back to null.
            filterSnapshot = fragment.filterPrice?.deepCopy()
            snapshotTaken = true
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        activity?.apply {
            // Reapplies the activity's bar styling once the dialog has gone.
            ImmersionBar
                .with(this)
                .transparentStatusBar()
                .statusBarDarkFont(true)
                .navigationBarColorInt(Color.TRANSPARENT)
                .navigationBarDarkIcon(true)
                .init()
        }
        // Fades the anchor to 0 and hides it only when the animation ends.
        anchorView?.animate()?.alpha(0.0f)?.setDuration(300)?.setInterpolator(AccelerateDecelerateInterpolator())?.withEndAction {
            hideAnchorView()
        }?.start()
        // Clearing the flag makes the next showing take a fresh snapshot.
        snapshotTaken = false
        // Closed without reset or confirm: restore the filter as it was when the dialog opened
        if (resultState == 0) {
            fragment.filterPrice = filterSnapshot
            notifyResultChanged()
        }
    }

    private fun notifyResultChanged() {
        // Turns the outer adapter's active state off and then on before the callback. The callback
        // receives this grid's items, not the filter entry.
        adapter.setActive(false)
        adapter.setActive(true)
        resultCallback?.invoke(classificationAdapter.getData(), resultState)
    }

    override fun getWindowAnimations(): Int {
        return R.style.DialogAnimation
    }

    private fun updateLayoutWidth() {
        val layoutParams = binding?.listView?.layoutParams as? ConstraintLayout.LayoutParams
        // One item row pitch, 42 dp in pixels, with 126 used if the conversion gives zero or less.
        var margin = dpToPx(CoreApplication.application, 42f)
        if (margin <= 0) margin = 126
        val width = ScreenUtils.getScreenWidth(requireContext())
        val maxWidth = (width * 0.332).toInt()
        // Round to a whole number of item rows
        layoutParams?.apply {
            // Example: with a 1080 px screen and a margin of 126, maxWidth is 358. Integer
            // division 358 / 126 gives 2, and (2 + 0.5) * 126 is 315 px.
            matchConstraintMaxHeight = ((maxWidth / margin + 0.5) * margin).toInt()
        }
        // Reassigning the params makes the list apply the new maximum height.
        binding?.listView?.layoutParams = layoutParams
    }

    private fun showAnchorView() {
        anchorView?.setVisibleOrGone(true)
    }

    private fun hideAnchorView() {
        anchorView?.setVisibleOrGone(false)
    }

    /**
     * Gives each grid cell 4.5 dp on both sides and 8 dp below, with no top offset.
     */
    private class ItemOffsetDecoration() : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State
        ) {
            outRect.left = dpToPx(CoreApplication.application, 4.5f)
            outRect.right = dpToPx(CoreApplication.application, 4.5f)
            outRect.bottom = dpToPx(CoreApplication.application, 8f)
        }
    }
}
