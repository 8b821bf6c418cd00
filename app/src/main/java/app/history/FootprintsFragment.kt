/*
 * Hosts the browse-history list in a lazily loaded fragment. initView builds a
 * FootprintsController, and the first visible load, refreshes and load-more requests all go
 * through loadFootprints. Each request carries the current page and the host activity's compare
 * checklist, so the view model can mark rows already in that checklist before the pager shows
 * them. Each row's checklist flag is kept in step with the host's floating compare list through
 * removeFromChecklist, syncChecklistState and the ItemListener callbacks. setFabOffset may be
 * called before the view exists: the value is stored and applied once initView runs.
 */
package app.history

import android.view.View
import app.base.BaseLazyFragment
import app.ui.binding.ProfileBinding2
import app.ui.binding.RefreshListBinding
import com.bh.gpcs.R
import com.bh.gpcs.model.ContrastModel
import com.bh.gpcs.model.MyBrowseHistoryModel
import com.bh.gpcs.model.PKMyBrowseHistoryRequestModel
import com.bh.gpcs.ui.activities.add_product.AddProductActivity
import com.bh.gpcs.view.utils.findFirstWithIndexCopy
import com.bh.gpcs.view.utils.ToastUtil
import com.bh.gpcs.view.utils.UrlOpener
import com.framework.lib_network.remote.ListData
import request.toObservable

/**
 * 我的足迹
 *
 */
class FootprintsFragment :
    BaseLazyFragment<RefreshListBinding, FootprintsViewModel>(
        RefreshListBinding::inflate,
        FootprintsViewModel::class.java
    ) {

    /**
     * Lazy, so the adapter and the listener that holds this fragment are created on first use,
     * which initView triggers.
     */
    val adapter: BrowseHistoryAdapter by lazy { createAdapter() }
    var controller: FootprintsController? = null
    /**
     * Keeps the last requested footer offset so that a call made before the controller exists is
     * not lost.
     */
    var pendingTopOffset: Boolean? = false

    override fun initView(view: View) {
        controller = FootprintsController(
            binding = binding,
            adapter = adapter,
            onRefresh = { reloadFirstPage() },
            onLoadMore = { loadNextPage() }
        )
        controller?.setupRecycler(requireContext())
        // Applies an offset requested before the controller existed; a null stored value counts as
        // false.
        setFabOffset(pendingTopOffset ?: false)
        controller?.showLoading()
    }

    override fun initData() {

    }

    /**
     * The first visible load always goes through the refresh path.
     */
    override fun onLazyLoad() {
        loadFootprints(isRefresh = true)
    }

    private fun reloadFirstPage() {
        loadFootprints(isRefresh = true)
    }

    private fun loadNextPage() {
        loadFootprints(isRefresh = false)
    }

    fun loadFootprints(isRefresh: Boolean) {
        // Skips the request when the view is not created, because the steps below use binding and
        // the controller.
        if (!isViewCreated()) {
            return
        }
        if (isRefresh) {
            // A refresh scrolls to the top, resets the page and shows the skeleton before the page
            // number is read, so the request asks for the reset page; load-more keeps the current
            // page.
            binding.listView.scrollToPosition(0)
            controller?.refreshPager()
            controller?.showLoading()
        }
        val requestModel = PKMyBrowseHistoryRequestModel(
            page = controller?.getCurrentPage() ?: 0
        )
        // The checklist is null when the host is not an AddProductActivity, and then the view
        // model marks nothing.
        viewModel.requestFootprints(
            requestModel,
            (requireActivity() as? AddProductActivity)?.binding?.floatList?.compareData
        )
            .toObservable(this)
            .onSuccess { data -> onLoadSuccess(data) }
            .onError { msg -> onLoadError(msg) }
            .onFinally { onLoadFinished() }
            .subscribe()
    }

    private fun onLoadSuccess(data: ListData<MyBrowseHistoryModel>?) {
        controller?.pager?.showData(data, "还没有浏览过产品哦～")
    }

    private fun onLoadError(msg: String?) {
        // A null error message is replaced by a fixed fallback text.
        controller?.pager?.showError(msg ?: "服务器繁忙，请稍后再试")
    }

    /**
     * Hides the skeleton once the request finishes, whether it succeeded or failed.
     */
    private fun onLoadFinished() {
        controller?.hideLoading()
    }

    private fun createAdapter(): BrowseHistoryAdapter {
        return BrowseHistoryAdapter(
            listener = ItemListener(this)
        )
    }

    fun removeFromChecklist(isRefreshFab: Boolean, skuId: String) {
        // Nothing to update when the list has no rows.
        if (adapter.data.isNullOrEmpty()) {
            return
        }
        // Finds the first row with this skuId together with its index, so only that row changes
        // even if the sku appears more than once.
        val match = adapter.data.findFirstWithIndexCopy {
            matchesSkuId(skuId, it)
        }

        // With no match the row update is skipped, but the host presenter can still be told below.
        match.first?.let { model ->
            model.inChecklist = false
            adapter.updateChecklistIcon(
                binding.listView,
                match.second,
                model.inChecklist
            )
        }
        // When true, passes the sku to the host presenter's refreshSku with 0 as the first
        // argument; when false, only this list is updated.
        if (isRefreshFab) {
            (requireActivity() as? AddProductActivity)?.presenter?.refreshSku(0, skuId)
        }
    }

    private fun matchesSkuId(
        skuId: String,
        model: MyBrowseHistoryModel
    ): Boolean {
        return model.skuId == skuId
    }

    fun syncChecklistState(list: List<ContrastModel>?) {
        if (adapter.data.isEmpty()) {
            return
        }
        // Null and blank sku ids are dropped, and a null list becomes empty, which clears every
        // checked row below.
        val checklistSkuIds = list?.mapNotNull { it.skuId }
            ?.filter { !it.isBlank() }
            ?: emptyList()
        // Example: checklist [A] with row A unchecked, B checked and C unchecked sets A and
        // redraws it, clears B and redraws it, and leaves C alone. Rows that are already checked
        // and still listed are redrawn again.
        adapter.data.forEachIndexed { position, item ->
            if (checklistSkuIds.contains(item.skuId)) {
                item.inChecklist = true
                adapter.notifyItemChanged(position)
            } else if (item.inChecklist) {
                item.inChecklist = false
                adapter.notifyItemChanged(position)
            }
        }
    }

    fun setFabOffset(offset: Boolean) {
        pendingTopOffset = offset
        // The footer height is 82 when offset is true and 10 otherwise; with no controller yet,
        // only pendingTopOffset is stored.
        controller?.pager?.getRecyclerViewBuilder()?.setFooterHeight(if (offset) 82f else 10f)
    }

    private class ItemListener(private val fragment: FootprintsFragment) :
        BrowseHistoryAdapter.BrowseHistoryListener {

        /**
         * Hands the row to the host's floating compare list. On success the row is marked checked
         * and its icon swapped. A removal from that list unchecks the row and refreshes the host.
         * Visibility changes switch the presenter's editable state.
         */
        override fun onAddClick(
            adapter: BrowseHistoryAdapter,
            item: MyBrowseHistoryModel,
            position: Int,
            binding: ProfileBinding2
        ) {
            // Compares with false, so a host that is not an AddProductActivity passes this check,
            // and the null-safe call below then does nothing.
            if ((fragment.requireActivity() as? AddProductActivity)?.binding?.floatList?.initialized == false) {
                ToastUtil.showShortToast("获取清单列表失败，请下拉刷新页面")
                return
            }
            (fragment.requireActivity() as? AddProductActivity)?.binding?.floatList?.addToCompare(
                activity = fragment.requireActivity(),
                startView = binding.layoutAdd,
                contrastModel = ContrastModel(
                    skuId = item.skuId,
                    itemPic = item.itemPic,
                    itemTitle = item.itemTitle,
                    price = item.price,
                    priceType = item.priceType
                ),
                onAddSuccessStart = {
                    bindCheckedState(item, binding)
                },
                onItemRemove = { skuId -> onAddChecklist(fragment, skuId) },
                onViewVisibilityChange = { editable -> onToggleFabVisibility(fragment, editable) }
            )
        }

        override fun onItemClick(
            adapter: BrowseHistoryAdapter,
            item: MyBrowseHistoryModel,
            position: Int,
            view: View
        ) {
            // Opens the detail page only while the compare list reports that it is not adding. A
            // null result, as with a different host activity, opens nothing, and a null detailUrl
            // is passed as an empty string.
            if ((fragment.requireActivity() as? AddProductActivity)?.binding?.floatList?.adding == false) {
                UrlOpener.openUrl(fragment.requireContext(), item.detailUrl ?: "")
            }
        }

        private fun bindCheckedState(
            item: MyBrowseHistoryModel,
            binding: ProfileBinding2
        ) {
            item.inChecklist = true
            // Changes the icon directly on the bound view rather than notifying the adapter.
            binding.avatar.setImageResource(R.mipmap.S)
        }

        private fun onAddChecklist(fragment: FootprintsFragment, skuId: String) {
            // Always refreshes the host after unchecking, since the removal came from the compare
            // list.
            fragment.removeFromChecklist(true, skuId)
        }

        private fun onToggleFabVisibility(
            fragment: FootprintsFragment,
            editable: Boolean
        ) {
            (fragment.requireActivity() as? AddProductActivity)
                ?.presenter
                ?.setEditable(editable)
        }
    }
}
