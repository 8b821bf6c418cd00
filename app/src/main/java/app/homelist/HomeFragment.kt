/*
 * Drives the home tab: it loads categories and a paged product list together, lets users favorite
 * products, and re-syncs favorite flags after a login. Two lazily built controllers own the
 * category area and the product list, and the product controller shares the same list adapter.
 * When the tab becomes visible again, a reload happens only if the static flag was set, enough
 * time has passed, or the login state has changed since it was last recorded. Shown loading
 * indicators are hidden in the success, empty, error or finally callbacks of each request.
 */
package app.homelist

import account.ResultCallback
import android.view.View
import app.base.BaseVisibleFragment
import com.bh.gpcs.model.CategoryListModel
import com.bh.gpcs.model.FavoriteStatusModel
import com.bh.gpcs.model.HomeListModel
import com.bh.gpcs.model.ToggleFavoriteRequestModel
import com.bh.gpcs.ui.activities.main.MainActivity
import com.bh.gpcs.view.utils.CacheInfUtil
import com.bh.gpcs.view.utils.ToastUtil
import com.framework.lib_network.remote.ListData
import com.gyf.immersionbar.ImmersionBar
import app.network.combineRequests
import app.ui.binding.FragmentHomeBinding
import app.extension.setMarginTop
import app.category.home.CategoryListController
import app.category.home.HomeListController
import app.login.LoginManager
import app.ui.mine.MineFragment
import request.toObservable
import app.homelist.HomeRepository as HomeViewModel

class HomeFragment : BaseVisibleFragment<FragmentHomeBinding, HomeViewModel>(
    bindingInflater = { inflater, parent, attach ->
        FragmentHomeBinding.inflate(inflater, parent, attach)
    },
    viewModelClass = HomeViewModel::class.java
) {

    /**
     * 使用 by lazy 懒加载适配器，第一次访问时才创建。
     * 所有按钮点击回调统一转交给 onItemAddClick/onFavoriteClick 处理。
     */
    private val listAdapter by lazy { createListAdapter() }

    /**
     * 延迟创建分类控制器。
     */
    private val placeholderHelper by lazy { createPlaceholderHelper() }

    /**
     * 惰性初始化首页商品列表控制器，复用同一个适配器实例。
     */
    private val homeHelper by lazy { createHomeHelper() }

    /**
     * 缓存上次页面可见时的登录状态，用于判断是否需要强制刷新。
     */
    private var cachedLoginState = false

    /**
     * 切换到首页 Tab 时传给 MainActivity 的自动切换标记。
     */
    private var autoSwitchTab = false

    // shouldRefresh is read and cleared in onLazyLoadSkipped, so a request made from outside is
    // honored once.
    companion object {
        /**
         * 允许外部（如其他页面）在进入首页时要求强制刷新。
         */
        var shouldRefresh = false

        /**
         * Bundle 中是否自动切换 Tab 的参数键。
         */
        const val AUTO_SWITCH_TAB_KEY = "key_auto_switch_tab"
    }

    /**
     * 登录回调监听器，登录结束后记录登录状态，并在返回码为 -1 时同步收藏状态。
     */
    private class FavoriteToggleListener(
        private val fragment: HomeFragment,
        private val adapter: HomeListAdapter
    ) : ResultCallback {
        /**
         * The login state is recorded again here, so the next onLazyLoadSkipped does not read this
         * same login as a change and start a second full reload.
         */
        override fun onResult(code: Int, data: Any?) {
            fragment.cachedLoginState = CacheInfUtil.getInstance().isLoggedIn()
            if (code == -1) {
                fragment.syncFavoriteStatus(adapter)
            }
        }
    }

    override fun initData() {
        // 数据加载在初始化完成后统一触发，此处无需执行额外逻辑。
    }



    private fun onEmptyRetry() {
        homeHelper.hideLoading()
    }

    private fun hideLoadingDialog() {
        viewModel.hideLoading()
    }


    fun setAutoSwitchTab(autoSwitch: Boolean) {
        autoSwitchTab = autoSwitch
    }

    // The list is scrolled only when the adapter has items. The app bar expansion is posted so
    // that it runs after pending layout.
    fun updateUiState(shouldResetScroll: Boolean) {
        if (listAdapter.getData().isNotEmpty()) {
            binding.easyRView.post {
                scrollListToTop(shouldResetScroll)
            }
        }

        binding.appBarLayout.post {
            updateEmptyState(shouldResetScroll)
        }
        homeHelper.resetScroll()
    }

    private fun scrollListToTop(shouldResetScroll: Boolean) {
        if (shouldResetScroll) {
            // Jumping to position 2 first keeps the animated scroll to the top down to a few rows,
            // however far down the list was.
            binding.easyRView.scrollToPosition(2)
            binding.easyRView.smoothScrollToPosition(0)
        } else {
            binding.easyRView.scrollToPosition(0)
        }
    }

    private fun updateEmptyState(shouldResetScroll: Boolean) {
        binding.appBarLayout.setExpanded(true, shouldResetScroll)
    }

    // The local status is flipped from its value when the response arrives: 1 becomes 0, and null
    // or any other value becomes 1. Only this row is redrawn, and the mine page is marked for
    // refresh.
    private fun onFavoriteToggled(
        model: HomeListModel,
        adapter: HomeListAdapter,
        position: Int,
        data: Any?
    ) {
        viewModel.hideLoading()
        if (model.favoriteStatus != null && model.favoriteStatus == 1) {
            ToastUtil.showShortToast("取消收藏")
            model.favoriteStatus = 0
        } else {
            ToastUtil.showShortToast("收藏成功")
            model.favoriteStatus = 1
        }
        adapter.notifyItemChanged(position)
        MineFragment.refreshPending = true
    }

    private fun createPlaceholderHelper(): CategoryListController {
        return CategoryListController(binding)
    }

    // Both adapter callbacks are bound to methods of this fragment and receive the model, its
    // position and the adapter.
    private fun createListAdapter(): HomeListAdapter {
        return HomeListAdapter(
            loginClick = ::onItemAddClick,
            collectionClick = ::onFavoriteClick
        )
    }

    // Starts one-click login. The listener then syncs every row's favorite status against the
    // server once the result code is -1.
    private fun onItemAddClick(model: HomeListModel, position: Int, adapter: HomeListAdapter) {
        LoginManager.getInstance()
            .setCallback(FavoriteToggleListener(this, adapter))
            .startOneClickLogin()
    }

    private fun onFavoriteClick(model: HomeListModel, position: Int, adapter: HomeListAdapter) {
        toggleFavorite(model, position, adapter)
    }

    private fun scrollToTopDelayed() {
        binding.easyRView.scrollToPosition(0)
    }

    /**
     * 创建首页商品列表控制器，并传入刷新与加载更多回调。
     */
    private fun createHomeHelper(): HomeListController {
        // Must first be used after the view exists, because the controller takes the binding.
        // initView is the first place it is used.
        return HomeListController(
            binding = binding,
            homeAdapter = listAdapter,
            onRefresh = ::onHomeReload,
            onLoadMore = ::onLoadMore
        )
    }

    /**
     * 控制器触发刷新时重新请求首页数据。
     */
    private fun onHomeReload() {
        requestHomeData()
    }

    /**
     * 控制器触发加载更多时拉取下一页数据。
     */
    private fun onLoadMore() {
        loadListPage()
    }

    // Used for load-more pages. The paging list gets the data together with the text to show when
    // there are no items.
    private fun onListLoaded(data: ListData<HomeListModel>?) {
        homeHelper.pagingList?.showData(data, "暂无商品")
    }

    private fun onListError(message: String?) {
        homeHelper.pagingList?.showError(message ?: "服务器繁忙，请稍后再试")
    }

    private fun applyFavoriteStatus(
        adapter: HomeListAdapter,
        data: ListData<FavoriteStatusModel>?
    ) {
        // A null or empty response changes nothing; it only hides the loading dialog that
        // syncFavoriteStatus showed.
        val remoteList = data?.list?.takeIf { it.isNotEmpty() } ?: run {
            viewModel.hideLoading()
            return
        }
        // Blank SKUs are dropped, and a null status becomes -1. For example,
        // [{A,1},{B,null},{"",0}] gives {A:1, B:-1}. If a SKU appears twice, associate keeps the
        // last one.
        val remoteFavorites = remoteList
            .asSequence()
            .filter { !it.skuId.isNullOrBlank() }
            .associate { it.skuId!! to (it.favoriteStatus ?: -1) }
        val pendingUpdates = mutableListOf<Pair<Int, Int>>()
        // Only rows whose SKU is in the response and whose status differs are changed. For
        // example, a row A at index 3 with status 0 and remote status 1 is set to 1 and queued as
        // (3,1).
        adapter.data.forEachIndexed { index, item ->
            val sku = item.skuId?.takeIf { it.isNotBlank() } ?: return@forEachIndexed
            val remoteStatus = remoteFavorites[sku] ?: return@forEachIndexed
            val current = item.favoriteStatus
            if (remoteStatus != current) {
                item.favoriteStatus = remoteStatus
                pendingUpdates.add(index to remoteStatus)
            }
        }
        // Icons are updated only after every model has been written, one call for each changed
        // position.
        pendingUpdates.forEach { (position, status) ->
            adapter.updateCollectionIcon(binding.easyRView, position, status)
        }
        viewModel.hideLoading()
    }

    // If the sync fails, the page falls back to the home tab with an animated scroll-to-top and a
    // full reload.
    private fun onFavoriteSyncError(message: String?) {
        viewModel.hideLoading()
        updateUiState(true)
        (requireActivity() as MainActivity).selectTab(0, autoSwitchTab, false)
        requestHomeData()
    }

    /**
     * 请求开始时显示分类与商品列表的加载状态。
     */
    private fun onRequestStart() {
        placeholderHelper.showLoading()
        homeHelper.showLoading()
    }

    private fun onCategoriesLoaded(list: List<CategoryListModel>?) {
        placeholderHelper.updateCategories(list)
    }

    private fun onCategoriesError(message: String?) {
        placeholderHelper.updateCategories(null)
    }

    private fun onCategoriesEmpty() {
        placeholderHelper.hideLoading()
    }

    // Scrolling stays enabled if this page has items or the controller's item count differs from
    // its paging item count. An empty page with equal counts turns scrolling off.
    private fun onProductsLoaded(data: ListData<HomeListModel>?) {
        homeHelper.layoutManager?.setScrollEnabled(data?.list?.isNotEmpty() == true ||
                homeHelper.getItemCount() != homeHelper.getPagingItemCount())

        homeHelper.pagingList?.showData(data, "暂无商品")
    }

    private fun onProductsError(message: String?) {
        homeHelper.layoutManager?.setScrollEnabled(
            homeHelper.getItemCount() != homeHelper.getPagingItemCount())
        homeHelper.pagingList?.showError(message ?: "服务器繁忙，请稍后再试")
    }


    /**
     * 同时请求分类与首页商品列表数据。
     */
    private fun requestHomeData() {
        // refreshData runs before getItemCount is read for the request argument. Indices 1 and 2
        // refer to the category and product requests, in the order they are passed.
        homeHelper.refreshData()
        combineRequests(
            this,
            viewModel.fetchCategories(),
            viewModel.fetchHomeList(homeHelper.getItemCount())
        )
            .onStart(::onRequestStart)
            .onSuccess<List<CategoryListModel>>(1, ::onCategoriesLoaded)
            .onError(1, ::onCategoriesError)
            .onEmpty(1, ::onCategoriesEmpty)
            .onSuccess<ListData<HomeListModel>>(2, ::onProductsLoaded)
            .onError(2, ::onProductsError)
            .onEmpty(2, ::onEmptyRetry)
            .onFinally(::hideLoadingDialog)
            .execute()
    }

    /**
     * 收藏/取消收藏按钮点击后的请求流程，成功后更新收藏状态图标。
     */
    fun toggleFavorite(model: HomeListModel, position: Int, adapter: HomeListAdapter) {
        val currentStatus = model.favoriteStatus
        // A current status of 1 requests 0, and null or any other value requests 1. A null skuId
        // is sent as an empty string.
        val newStatus = if (currentStatus == 1) 0 else 1
        toObservable(
            viewModel.toggleFavorite(
                ToggleFavoriteRequestModel(model.skuId ?: "", model.price.toString(), newStatus)
            ),
            this
        )
            .onSuccess { data -> onFavoriteToggled(model, adapter, position, data) }
            .subscribe()
    }





    /**
     * 加载首页商品列表的下一页。
     */
    private fun loadListPage() {
        // The item count the controller reports is passed as the paging argument for the next
        // page.
        toObservable(viewModel.fetchHomeList(homeHelper.getItemCount()), this)
            .onSuccess { data -> onListLoaded(data) }
            .onError { message -> onListError(message) }
            .subscribe()
    }


    /**
     * 登录回调后批量向服务端查询收藏状态，并刷新列表卡片。
     */
    private fun syncFavoriteStatus(adapter: HomeListAdapter) {
        // The loading dialog shown here is hidden by applyFavoriteStatus or by
        // onFavoriteSyncError.
        viewModel.showLoading()
        val skuIds = adapter.data.filter { !it.skuId.isNullOrBlank() }.map { it.skuId!! }.toList()
        toObservable(viewModel.fetchFavoriteStatus(skuIds), this)
            .onSuccess { data -> applyFavoriteStatus(adapter, data) }
            .onError { message -> onFavoriteSyncError(message) }
            .subscribe()
    }

    /**
     * 设置下拉刷新控件的顶部边距。
     */
    override fun initSwipeRefresh() {
        super.initSwipeRefresh()
        // Pushes the refresh layout below the status bar by exactly the status bar's height.
        setMarginTop(binding.swipeRefreshLayout, ImmersionBar.getStatusBarHeight(this))
    }

    override fun onLazyLoad() {
        // Read again on every lazy load, and missing arguments default to false.
        autoSwitchTab = arguments?.getBoolean(AUTO_SWITCH_TAB_KEY, false) ?: false
        requestHomeData()
    }

    override fun initView(view: View) {
        // This snapshot is the baseline that onLazyLoadSkipped compares with to detect a login or
        // logout.
        cachedLoginState = CacheInfUtil.getInstance().isLoggedIn()
        val context = requireContext()
        homeHelper.setup(context)
        placeholderHelper.setupList()
    }


    override fun onLazyLoadSkipped(timeSinceLastRefresh: Long) {
        super.onLazyLoadSkipped(timeSinceLastRefresh)
        if (homeHelper.isAtTop) {
            binding.easyRView.post {
                scrollToTopDelayed()
            }
        }

        // A reload happens when the flag is set, timeSinceLastRefresh exceeds 60_000, or the login
        // state has changed. When the flag triggers it, the scroll resets instantly; otherwise the
        // scroll to the top is animated.
        if (shouldRefresh || timeSinceLastRefresh > 60_000 || cachedLoginState != CacheInfUtil.getInstance().isLoggedIn()) {
            updateUiState(!shouldRefresh)
            shouldRefresh = false
            (requireActivity() as MainActivity).selectTab(0, autoSwitchTab, false)
            requestHomeData()
        }

        // Recorded every time, whether or not a reload happened, so a login change triggers at
        // most one reload.
        cachedLoginState = CacheInfUtil.getInstance().isLoggedIn()
    }
}
