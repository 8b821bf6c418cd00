/*
 * Shows the product comparison screen, with a card area driven by CardHelper for the user's
 * compare list and a RecyclerView of hot comparisons. initView builds the skeleton builder and
 * sets up the list, and initData wires the click and refresh listeners. onLazyLoad creates the
 * CardHelper, seeds it with two placeholder cards and calls loadData. loadData runs the
 * compare-list and hot-list requests together, showing a shimmer skeleton over the hot list until
 * the hot request completes and ending the pull-to-refresh when everything finishes. When a lazy
 * load is skipped, a short gap refreshes only the compare list, while a longer one repeats
 * loadData.
 */
package compare

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseVisibleFragment
import compare.card.CardHelper
import com.bh.gpcs.CoreApplication
import com.bh.gpcs.R
import com.bh.gpcs.model.ComparisonHotModel
import com.bh.gpcs.model.ContrastModel
import com.bh.gpcs.ui.activities.add_product.AddProductActivity
import com.bh.gpcs.view.utils.CacheInfUtil
import com.bh.gpcs.view.utils.UrlOpener
import com.bh.gpcs.view.utils.setupRecyclerView
import com.gyf.immersionbar.ImmersionBar
import app.ui.binding.ActivityTagListBinding as FragmentContrastBinding
import app.extension.dpToPx
import app.extension.setMarginTop
import app.extension.setSingleClickListener
import app.extension.setVisibleOrGone
import app.network.combineRequests
import com.ethanhua.skeleton.RecyclerViewSkeletonScreen
import com.ethanhua.skeleton.Skeleton
import app.widget.CircleRefreshHeader as RefreshHeaderView
import request.toObservable
import util.StringUtils

class CompareFragment : BaseVisibleFragment<FragmentContrastBinding, CompareViewModel>(
    FragmentContrastBinding::inflate, CompareViewModel::class.java
) {
    /**
     * Assigned by buildPopupBuilder in initView; showPopup reads it, so initView must run before
     * loadData or the lateinit access throws.
     */
    private lateinit var builder: RecyclerViewSkeletonScreen.Builder
    private var popup: RecyclerViewSkeletonScreen? = null
    private var adapter: CardHelper? = null
    val hotAdapter by lazy { ComparisonHotAdapter() }

    private fun buildPopupBuilder() {
        // Binds ten shimmering skeleton rows to rvHotCompare, with hotAdapter given as the real
        // adapter.
        builder = Skeleton.bind(binding.rvHotCompare).load(R.layout.item_hot_compare_skeleton).adapter(hotAdapter).count(10).shimmer(true).angle(5).duration(1000).frozen(true)
    }

    override fun initView(view: View) {
        buildPopupBuilder()

        with(binding.refreshLayout) {
            setEnableRefresh(true)
            setEnableLoadMore(false)
            setRefreshHeader(RefreshHeaderView(requireContext()))
        }
        with(binding.rvHotCompare) {
            isNestedScrollingEnabled = false
            setupRecyclerView(hotAdapter, arrayListOf<ComparisonHotModel>(), itemDecoration = SpacingDecoration())
        }
    }

    override fun initData() {
        binding.refreshLayout.setOnRefreshListener { loadData() }
        hotAdapter.setOnItemClickListener { adapter, _, position ->
            val model = adapter.data[position] as ComparisonHotModel
            model.url?.let { StringUtils.logUrl(it) }
            UrlOpener.openUrl(requireContext(), model.url)
        }
        binding.layoutAdd.setSingleClickListener {
            AddProductActivity.navigate(requireContext())
        }
        binding.tvCompare.setSingleClickListener {
            CacheInfUtil.getInstance().getAppConfig()?.let { config ->
                config.comparePageUrl?.let { StringUtils.logUrl(it) }
                UrlOpener.openUrl(requireContext(), config.comparePageUrl)
            }
        }
    }

    override fun initImmersionBar() {
        super.initImmersionBar()
        binding.tvTitle.setMarginTop(ImmersionBar.getStatusBarHeight(this) + dpToPx(requireContext(), 12f))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        adapter?.reset()
    }

    override fun onLazyLoad() {
        adapter = CardHelper(requireContext(), binding, {
            // Enables the compare button only when at least two cards are real. A card counts
            // unless isEmpty is true, so [real, placeholder] gives 1 and disables it, and a null
            // cards list gives 0.
            binding.tvCompare.isEnabled = (adapter?.cards?.filter { it.isEmpty != true }?.size ?: 0) >= 2
        }, {
            AddProductActivity.navigate(requireContext())
        })
        // Two placeholders are shown before any data arrives, so the card area starts with its two
        // slots filled.
        adapter?.setCards(arrayListOf(viewModel.createPlaceholderModel(),
            viewModel.createPlaceholderModel()), false)
        loadData()
    }

    override fun onLazyLoadSkipped(lazyLoadSkippedTime: Long) {
        super.onLazyLoadSkipped(lazyLoadSkippedTime)
        // After a short absence only the compare list is refreshed; otherwise everything is reloaded
        if (lazyLoadSkippedTime <= 60000) {
            viewModel.getCompareList().toObservable(this)
                .onStart { viewModel.showLoading() }
                .onSuccess { compareList: List<ContrastModel>? ->
                    adapter?.setCards(compareList ?: arrayListOf(), (compareList?.size ?: 0) > 2)
                }
                .onComplete { viewModel.hideLoading() }
                .launch()
        } else {
            loadData()
        }
    }

    fun loadData() {
        // Result index 1 is the compare list and index 2 the hot list, matching the order of the
        // arguments.
        combineRequests(this, viewModel.getCompareList(), viewModel.getHotList())
            .onStart { showPopup() }
            .onSuccess(1) { compareList: List<ContrastModel>? ->
                adapter?.setCards(compareList ?: arrayListOf(), false)
            }
            .onError(1) {
                // If the compare list fails, the cards fall back to the same two placeholders used
                // at first load.
                adapter?.setCards(
                    arrayListOf(
                        viewModel.createPlaceholderModel(),
                        viewModel.createPlaceholderModel()
                    ), false
                )
            }
            .onSuccess(2) { hotList: List<ComparisonHotModel>? ->
                binding.layoutHot.setVisibleOrGone((hotList?.size ?: 0) > 0)
                hotAdapter.setList(hotList)
            }
            .onError(2) { binding.layoutHot.setVisibleOrGone(false) }
            .onComplete(2) { hidePopup() }
            .onFinish { binding.refreshLayout.finishRefresh() }
            .launch()
    }

    private class SpacingDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State
        ) {
            // Views with no adapter position (RecyclerView.NO_POSITION, -1), such as ones being
            // removed, get no offset.
            if (parent.getChildAdapterPosition(view) < 0) return
            // Every other item gets 8dp of bottom spacing, converted with the application context
            // because the decoration holds no fragment reference.
            outRect.bottom = dpToPx(CoreApplication.getInstance(), 8f)
        }
    }

    private fun hidePopup() {
        popup?.hide()
    }

    private fun showPopup() {
        // The skeleton screen is created from builder on first use and reused afterwards, so
        // repeated refreshes show the same instance again.
        if (popup == null) {
            popup = builder.show()
        } else {
            popup?.show()
        }
    }
}
