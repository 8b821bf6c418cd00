/*
 * Shows the product browse history of a logged-in user in a pull-to-refresh grid, or a login
 * prompt when no one is logged in. Lazy loads and the public refreshState both go through
 * updateView, which either shows the prompt or starts a first-page load. BrowseListController
 * turns pull and load-more gestures back into loadHistory calls and reports the lastId of each
 * page, which the next request sends as its cursor. Tapping the favorite button on an item toggles
 * it on the server, redraws that one row and raises refresh flags on the collection and home
 * screens.
 */
package browsehistory

import account.ResultCallback
import android.view.View
import app.base.BaseLazyFragment
import app.ui.binding.RefreshHeaderListBinding2 as FragmentBrowseFootprintsBinding
import com.bh.gpcs.model.MyBrowseHistoryModel
import com.bh.gpcs.model.MyBrowseHistoryRequestModel
import com.bh.gpcs.model.ToggleFavoriteRequestModel
import com.bh.gpcs.view.utils.CacheInfUtil
import com.bh.gpcs.view.utils.ToastUtil
import com.framework.lib_network.remote.ListData
import app.extension.setSingleClickListener
import app.extension.setVisibleOrGone
import app.homelist.HomeFragment
import app.login.LoginManager
import app.ui.mine.MineFragment
import app.mycollection.MyCollectionFragment
import request.toObservable

class BrowseFootprintsFragment :
    BaseLazyFragment<FragmentBrowseFootprintsBinding, BrowseHistoryViewModel>(
        FragmentBrowseFootprintsBinding::inflate,
        BrowseHistoryViewModel::class.java
    ) {

    // ========================
    // 字段
    // ========================
    private var lastId: String = ""
    /**
     * Each favorite tap hands the adapter, the row's model and its position to onFavoriteClick, so
     * the icon can be redrawn in place once the server answers.
     */
    private val adapter: BrowseHistoryAdapter by lazy {
        BrowseHistoryAdapter { adapter, item, index ->
            onFavoriteClick(adapter, item, index)
        }
    }
    /**
     * Built on first use in initView, after the binding exists; its refresh and load-more
     * callbacks route back to loadHistory, and its data callback keeps lastId current.
     */
    private val controller by lazy {
        BrowseListController(
            binding,
            adapter,
            onRefresh = { onRefreshAction() },
            onLoadMore = { onLoadMoreAction() },
            onDataAdded = { data -> onDataAdded(data) }
        )
    }

    // ========================
    // 初始化
    // ========================
    override fun initView(view: View) {
        // Must run before any load, because loadPlaceholders and showLoading rely on the pager and
        // skeleton builder that setup creates.
        controller.setup(requireContext())
    }

    override fun initData() {
    }

    override fun onLazyLoad() {
        updateView()
    }

    override fun onLazyLoadSkipped(delayMillis: Long) {
        super.onLazyLoadSkipped(delayMillis)
        // After the base handling, a refresh requested through the companion flag still reloads
        // once; clearing the flag first keeps later skipped loads from reloading again.
        if (refreshPending) {
            refreshPending = false
            updateView()
        }
    }

    // ========================
    // 登录相关
    // ========================
    private fun openLogin() {
        LoginManager.getInstance().setCallback(object : ResultCallback {
            override fun onResult(code: Int, data: Any?) {
                // A result code of -1 is taken as a completed login, and the parent refreshes its
                // user info only when it is a MineFragment.
                if (code == -1) {
                    (parentFragment as? MineFragment)?.refreshUserInfo(false)
                }
            }
        }).startOneClickLogin()
    }

    // ========================
    // 刷新/加载回调
    // ========================
    private fun onRefreshAction() {
        loadHistory(true)
    }

    private fun onLoadMoreAction() {
        loadHistory(false)
    }

    private fun onDataAdded(data: ListData<MyBrowseHistoryModel>) {
        // The controller passes only non-null pages here; a missing lastId becomes "", the same
        // value a refresh starts from.
        lastId = data.lastId ?: ""
    }

    // ========================
    // 历史记录加载
    // ========================
    private fun loadHistory(isRefresh: Boolean) {
        // With no login no request is made, so a pull or load-more gesture does nothing here.
        if (!CacheInfUtil.getInstance().isLoggedIn()) return
        var entries: List<MyBrowseHistoryModel> = adapter.data
        if (isRefresh) {
            // A refresh resets the pager and the cursor, and entries becomes a new empty list
            // before the adapter is filled with 50 blank placeholders, so those placeholders never
            // go into the request.
            controller.reload()
            lastId = ""
            entries = mutableListOf()
            controller.loadPlaceholders()
        }
        // On load-more, entries is the adapter's current list and lastId is the cursor from the
        // last page received.
        viewModel.fetchBrowseHistory(
            entries,
            MyBrowseHistoryRequestModel(lastId = lastId)
        ).toObservable(this)
            .onSuccess { data -> onLoadSuccess(data) }
            .onError { error -> onLoadError(error) }
            .onComplete { onLoadFinished() }
            .launch()
    }

    private fun onLoadSuccess(data: ListData<MyBrowseHistoryModel>?) {
        controller.pager?.showData(data, "还没有浏览过产品哦～")
    }

    private fun onLoadError(error: String?) {
        // A null error message falls back to a generic server-busy text.
        controller.pager?.showError(error ?: "服务器繁忙，请稍后再试")
    }

    private fun onLoadFinished() {
        // Runs after either success or error, so the skeleton is hidden whichever way the request
        // ends.
        controller.hideLoading()
    }

    // ========================
    // 收藏操作
    // ========================
    private fun onFavoriteClick(adapter: BrowseHistoryAdapter, item: MyBrowseHistoryModel, index: Int) {
        // The requested state is the opposite of the current one: a status of 1 asks for 0, and 0
        // or null asks for 1.
        val newState = if (item.favoriteStatus == 1) 0 else 1
        viewModel.toggleFavorite(
            ToggleFavoriteRequestModel(
                item.skuId ?: "",
                item.price.toString(),
                newState
            )
        ).toObservable(this)
            .onStart { showLoading() }
            .onSuccess { data -> onFavoriteSuccess(item, adapter, index, data) }
            .onError { error -> onFavoriteError(error) }
            .launch()
    }

    private fun showLoading() {
        viewModel.showLoading()
    }

    private fun onFavoriteSuccess(
        item: MyBrowseHistoryModel,
        adapter: BrowseHistoryAdapter,
        index: Int,
        data: Any?
    ) {
        viewModel.hideLoading()
        // The local state is flipped again from the item's own value rather than from newState;
        // for example a status of 1 shows the removal toast and becomes 0.
        if (item.favoriteStatus != 1) {
            ToastUtil.showShortToast("收藏成功")
            item.favoriteStatus = 1
        } else {
            ToastUtil.showShortToast("取消收藏")
            item.favoriteStatus = 0
        }
        adapter.setFavoriteIcon(binding.rvList, index, item.favoriteStatus ?: -1)
        // These static flags tell the collection and home screens that favorite data has changed.
        MyCollectionFragment.needsRefresh = true
        HomeFragment.shouldRefresh = true
    }

    private fun onFavoriteError(error: String?) {
        // On failure only the loading indicator is cleared; the item and its icon keep their
        // previous state.
        viewModel.hideLoading()
    }

    // ========================
    // 更新 UI
    // ========================
    private fun updateView() {
        // Guards calls that arrive before the view exists, because refreshState can be called from
        // outside this fragment.
        if (!isViewCreated()) return
        if (CacheInfUtil.getInstance().isLoggedIn()) {
            binding.smartRefreshLayout.setEnableRefresh(true)
            binding.headerBinding.rootLayout.setVisibleOrGone(false)
            // Scrolls to the top before reloading so that the new first page starts in view.
            binding.rvList.scrollToPosition(0)
            loadHistory(true)
        } else {
            // When logged out, pull-to-refresh is disabled and the header becomes a login prompt
            // whose button starts one-click login.
            binding.smartRefreshLayout.setEnableRefresh(false)
            binding.headerBinding.rootLayout.setVisibleOrGone(true)
            binding.headerBinding.titleText.setVisibleOrGone(true)
            binding.headerBinding.titleText.text = "请先登录"
            binding.headerBinding.subtitleText.text = "登录后可查看已浏览的产品"
            binding.headerBinding.valueText.setVisibleOrGone(true)
            binding.headerBinding.valueText.text = "立即登录"
            binding.headerBinding.valueText.setSingleClickListener { openLogin() }
        }
    }

    // ========================
    // 公开方法
    // ========================
    fun refreshState() {
        updateView()
    }

    companion object {
        /**
         * A shared static flag, checked and cleared in onLazyLoadSkipped.
         */
        var refreshPending = false
    }
}
