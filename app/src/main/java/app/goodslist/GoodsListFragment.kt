/*
 * Shows a paged goods list under a horizontal strip of specification filters, with optional
 * compare-checklist, favourite, sort and filter controls. The inputs arrive as a sticky
 * SearchEvent, and the first visible load arrives through onLazyLoad. loadState lets whichever of
 * the two comes second start the first full reload. reloadAll loads the compare list first when
 * comparison is on, because the goods query reads the compare data from floatListView, and then
 * fetches specifications and goods together. Later filter, sort and paging actions re-query goods
 * only, through requestGoods, which the dataLoaded flag guards against overlapping calls.
 * searchParams turns the current query, keyword, sort and filterPrice into each request.
 */
package app.goodslist

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseVisibleFragment
import app.network.combineRequests as zipRequest
import app.event.ClearInputEvent
import app.event.LoadState
import app.event.SearchEvent
import app.extension.runDelay
import app.extension.setSingleClickListener
import app.extension.setVisibleOrGone
import app.goods.specifications.OnChangeListener
import app.goods.specifications.SpecificationListAdapter
import com.ethanhua.skeleton.RecyclerViewSkeletonScreen as Dialog2
import app.login.LoginManager
import app.goodslist.controller.GoodsListController
import app.popup.HotPopupDialog
import request.toObservable
import app.ui.Logger
import app.ui.mine.MineFragment
import account.ResultCallback
import com.bh.gpcs.R
import app.ui.binding.FragmentRefreshListBinding as FragmentGoodsListBinding
import app.ui.binding.ProductDetailBinding as ItemGoodsListBinding
import app.ui.binding.RowBinding
import com.bh.gpcs.model.ContrastModel
import com.bh.gpcs.model.GoodsModel
import com.bh.gpcs.model.ParameterFiltersModel
import com.bh.gpcs.model.SearchParamsModel
import com.bh.gpcs.model.SpecificationListModel
import com.bh.gpcs.model.ToggleFavoriteRequestModel
import com.bh.gpcs.ui.activities.categoryproductlist.CategoryProductListActivity
import com.bh.gpcs.ui.activities.search.result.SearchResultActivity
import com.bh.gpcs.ui.fragments.goodslist.filters.FilterPriceModel
import com.bh.gpcs.view.utils.LayoutManagerType
import com.bh.gpcs.view.utils.LoadingDialogManager
import com.bh.gpcs.view.utils.ToastUtil
import com.bh.gpcs.view.utils.findFirstWithIndexCopy
import com.bh.gpcs.view.utils.setupRecyclerView
import com.bh.gpcs.view.utils.showGuide
import com.bh.module_webview.ui.LoadH5WebViewActivity
import com.framework.lib_network.remote.ListData
import britefen.FilterDialog
import britefen.OnConfirmListener
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The view binding and view model come from the base class through the inflate reference and the
 * view-model class passed to its constructor.
 */
class GoodsListFragment : BaseVisibleFragment<FragmentGoodsListBinding, GoodsListViewModel>(FragmentGoodsListBinding::inflate, GoodsListViewModel::class.java) {

    /**
     * Resolved once, on first use, from the host activity: the overlay view of
     * CategoryProductListActivity, the footer of SearchResultActivity, or null for any other host.
     * The specification adapter, the filter dialog and the sort dialog all receive it.
     */
    private val headerView: View? by lazy {
        when (requireActivity()) {
            is CategoryProductListActivity -> {
                (requireActivity() as CategoryProductListActivity).binding.overlayView
            }

            is SearchResultActivity -> {
                (requireActivity() as SearchResultActivity).binding.footer
            }
            else -> {
                null
            }
        }
    }

    private val specificationAdapter by lazy { SpecificationListAdapter(this, headerView) }
    private var specificationDialog: Dialog2? = null
    /**
     * Acts as an in-flight guard. It is set in requestGoods' onStart and cleared in
     * onLoadComplete, and while it is true any further requestGoods call returns at once.
     */
    private var dataLoaded: Boolean = false  // 是否正在加载
    /**
     * Assigned in initRecyclerView from the inflated strip header. initData wires the filter and
     * sort clicks through it, so those clicks stay unwired if initData runs before initView.
     */
    var headerBinding: RowBinding? = null
    /**
     * Holds the current price range and parameter filters. Both searchParams and
     * updateFilterButtonStyle read it, and updateSearchText resets it to null.
     */
    var filterPrice: FilterPriceModel? = null
    /**
     * The lazy value caches the first result. If it is first read before initView assigns
     * goodsAdapter, it stays null for the life of the fragment.
     */
    private val pagingHelper by lazy { createPagingHelper() }
    var goodsAdapter: GoodsListAdapter? = null
    var searchKeyword: String? = ""
    var compareEnabled: Boolean? = false

    // 排序方式: 3 新品, 4 热门
    var sortType = 4
    var queryText: String? = ""
    /**
     * Moves from UNINITIALIZED to WAITING_REFRESH or INITIALIZED, depending on whether the
     * SearchEvent or the lazy load arrives first.
     */
    private var loadState = LoadState.UNINITIALIZED

    /**
     * 更新查询内容并清空筛选条件后重新加载
     */
    fun updateSearchText(value: String?) {
        queryText = value
        filterPrice = null
        reloadAll()
    }

    /**
     * Returns true, after hiding the strip and skeleton and showing the busy message as a toast
     * and as the list error, only when queryText is null. Callers stop their load when it returns
     * true.
     */
    private fun checkRequestError(): Boolean {
        if (queryText == null) {
            binding.rvSpecificationList.setVisibleOrGone(false)
            specificationDialog?.hide()
            val message = if (queryText == null) "服务器繁忙，请稍后再试" else "搜不到相关的商品，换个关键词试试吧～"
            ToastUtil.showShortToast(message)
            pagingHelper?.pagingList?.showError(message)
            return true
        }
        return false
    }

    override fun initData() {
        // goodsAdapter is created in initView, so it must already exist here or the item click is
        // never attached.
        goodsAdapter?.setItemClickListener { position, item -> onGoodsClick(position, item) }
        specificationAdapter.listener = (object : OnChangeListener {
            override fun onChange() {
                // Drops parameter groups whose selected list is null or empty. The highlight check
                // and the next request then see only filters that actually select something.
                filterPrice?.apply {
                    this.parameterFilters = this.parameterFilters?.filter { it.list.isNullOrEmpty().not() }?.toMutableList() ?: mutableListOf()
                }
                updateFilterButtonStyle()
                // Reloads the strip for the pruned filters, replaces its contents and, 300 ms
                // after completion, re-queries the first page of goods.
                viewModel.loadSpecifications(queryText ?: "", filterPrice?.parameterFilters).toObservable(this@GoodsListFragment).onStart {
                    LoadingDialogManager.getInstance().showFor(requireContext(), 150)
                }.onNext { t: List<SpecificationListModel>? ->
                    binding.rvSpecificationList.setVisibleOrGone(true)
                    val list = t ?: mutableListOf()
                    specificationAdapter.setNewInstance(list)
                }.onComplete {
                    LoadingDialogManager.getInstance().dismissDialog()
                    runDelay(300) { requestGoods(true, true) }
                }.subscribe()
            }
        })

        headerBinding?.leftPanel?.setSingleClickListener {
            showFilterDialog()
        }
        binding.layoutSearchTag.setSingleClickListener { onSearchTagClick() }
        binding.layoutSearchKeyword.setSingleClickListener { onSearchKeywordClick() }
        headerBinding?.footer?.setSingleClickListener {
            showSortDialog()
        }
    }

    /**
     * 加载分页
     */
    private fun createPagingHelper(): GoodsListController? {
        val adapter = goodsAdapter ?: return null
        return GoodsListController(binding, adapter, { onItemRetryClick() }, { onItemAddClick() })
    }

    /**
     * 有关键词时显示搜索关键字
     */
    private fun showSearchKeyword() {
        if(!searchKeyword.isNullOrBlank()){
            binding.layoutSearchKeyword.setVisibleOrGone(true)
            binding.titleText.text = searchKeyword ?: ""
        }else{
            binding.layoutSearchKeyword.setVisibleOrGone(false)
        }
    }

    /**
     * Highlights the filter button if any filter is active: a minimum price, a maximum price, or a
     * non-empty parameter list. For example, maxPrice = 100 with no other filters still takes the
     * highlighted branch. With no active filter it resets to black and the other icon.
     */
    private fun updateFilterButtonStyle() {
        val v = headerBinding ?: return
        val f = filterPrice
        when {
            f?.minPrice != null -> {
                v.titleText.setTextColor(Color.parseColor("#247bff"))
                v.imageOne.setImageResource(R.mipmap.y)
                return
            }

            f?.maxPrice != null -> {
                v.titleText.setTextColor(Color.parseColor("#247bff"))
                v.imageOne.setImageResource(R.mipmap.y)
                return
            }

            !f?.parameterFilters.isNullOrEmpty() -> {
                v.titleText.setTextColor(Color.parseColor("#247bff"))
                v.imageOne.setImageResource(R.mipmap.y)
                return
            }

            else -> {
                v.titleText.setTextColor(Color.parseColor("#000000"))
                v.imageOne.setImageResource(R.mipmap.x)
                return
            }
        }
    }

    /**
     * Sets up the strip as a horizontal linear list and inflates its leading header, which becomes
     * headerBinding.
     */
    @SuppressLint("InflateParams")
    private fun initRecyclerView() {
        // 第二层列表
        binding.rvSpecificationList.setupRecyclerView(
            specificationAdapter,
            ArrayList<SpecificationListModel>(),
            LayoutManagerType.LINEAR,
            RecyclerView.HORIZONTAL
        )

        specificationAdapter.apply {
            // 添加头部
            val head = LayoutInflater.from(requireContext()).inflate(R.layout.o0, binding.rvSpecificationList, false)
            // The width wraps and the height matches the parent, so the header sits as one cell at
            // the start of the horizontal row.
            head.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
            headerBinding = RowBinding.bind(head)
            // Existing headers are removed first, so calling this more than once does not stack
            // duplicate headers.
            if (specificationAdapter.headerLayoutCount > 0) {
                specificationAdapter.removeAllHeaderView()
            }
            specificationAdapter.addHeaderView(head, -1, RecyclerView.HORIZONTAL)
        }
    }

    /**
     * 刷新: 先检查清单列表, 再同时请求规格列表和商品列表
     */
    private fun reloadAll() {
        // Resets paging before the error check, so the page index in searchParams starts from an
        // empty list.
        pagingHelper?.refreshData()
        if (checkRequestError()) return
        showSpecificationDialog()
        // The compare list is loaded first because searchGoods reads floatListView.compareData. If
        // that load fails, the float view is reset and hidden, and the goods still load on
        // completion.
        if (compareEnabled == true) {
            viewModel.contrastList(true)
                .toObservable(this)
                .onNext {
                    binding.floatListView.setVisibleOrGone(true)
                    binding.floatListView.setCompareList(
                        activity = requireActivity(),
                        oldList = it,
                        onItemRemove = { skuId -> onCompareRemove(skuId) },
                        onViewVisibilityChange = { checked -> onCompareCheckChanged(checked) }
                    )
                }
                .onError {
                    binding.floatListView.resetCompare()
                    binding.floatListView.setVisibleOrGone(false)
                }
                .onComplete { loadSpecificationAndGoods() }
                .subscribe()
        } else {
            binding.floatListView.resetCompare()
            binding.floatListView.setVisibleOrGone(false)
            loadSpecificationAndGoods()
        }
    }

    /**
     * 同时请求规格列表和商品列表
     */
    private fun loadSpecificationAndGoods() {
        // The indexed callbacks address the two combined requests: 1 is the specification strip
        // and 2 is the goods page. A failure on 1 still shows the strip with an empty list.
        // Completion of 1 restyles the filter button and hides the skeleton, and completion of 2
        // hides the paging loader.
        zipRequest(
            this,
            viewModel.loadSpecifications(queryText ?: ""),
            viewModel.searchGoods(searchParams, binding.floatListView.compareData)
        ).onNext(1) { list: List<SpecificationListModel>? ->
            binding.rvSpecificationList.setVisibleOrGone(true)
            specificationAdapter.setList(list ?: mutableListOf())
        }.onError(1) {
            binding.rvSpecificationList.setVisibleOrGone(true)
            specificationAdapter.setList(mutableListOf())
        }.onComplete(1) {
            updateFilterButtonStyle()
            specificationDialog?.hide()
        }.onNext(2) { data: ListData<GoodsModel>? ->
            goodsPagingSetEmpty(data)
        }.onError(2) {
            onLoadError(it)
        }.onComplete(2) {
            pagingHelper?.hideLoading()
        }.start()
    }

    /**
     * 请求商品列表
     * @param reload Boolean true 刷新, false 加载更多
     */
    private fun requestGoods(
        reload: Boolean,
        hideSpecLoading: Boolean = false
    ) {
        // Returns without requesting when queryText is null or a goods request is still running. A
        // reload resets paging before searchParams computes the page index.
        if (checkRequestError()) return
        if (dataLoaded) return
        if (reload) {
            pagingHelper?.refreshData()
        }

        viewModel.searchGoods(searchParams, binding.floatListView.compareData)
            .toObservable(this)
            .onStart {
                dataLoaded = true
                if (reload) pagingHelper?.showLoading()
            }
            .onNext { onLoadDataError(it) }
            .onError { onLoadError(it) }
            .onComplete { onLoadComplete() }
            .subscribe()
    }

    /**
     * 检查清单列表
     * [withLoading] 是否显示加载框
     * [onFinish] 检查完成回调
     */
    private fun runWithCompareCheck(withLoading: Boolean, onFinish: () -> Unit) {
        // With comparison enabled, onFinish runs only from onComplete, after the compare list has
        // been applied. Otherwise it runs immediately. A failed load hides the float view.
        if (compareEnabled == true) {
            viewModel.contrastList(true)
                .toObservable(this)
                .onStart {
                    if (withLoading) {
                        viewModel.showLoading()
                    }
                }
                .onNext {
                    binding.floatListView.setVisibleOrGone(true)
                    binding.floatListView.setCompareList(
                        activity = requireActivity(),
                        oldList = it,
                        onItemRemove = { skuId -> onCompareRemove(skuId) },
                        onViewVisibilityChange = { checked -> onCompareCheckChanged(checked) }
                    )
                }
                .onError { binding.floatListView.setVisibleOrGone(false) }
                .onComplete {
                    viewModel.hideLoading()
                    onFinish()
                }
                .subscribe()
        } else {
            onFinish()
        }
    }

    /**
     * 清单状体改变时，根据清单列表的数量来决定显示加按钮显示位置
     * @param checked Boolean
     */
    private fun updateCompareState(checked: Boolean) {
        // Example: comparison on and checked gives a footer of 82.0f, while any other combination
        // gives 10.0f.
        val footerHeight = (if (compareEnabled == true && checked) 82.0f else 10.0f)
        pagingHelper?.pagingList?.recyclerViewBuilder?.setFooterHeight(footerHeight)
    }

    /**
     * 显示规格筛选框
     */
    private fun showSpecificationDialog() {
        // The skeleton is built only on the first call and reused afterwards. The paging loader is
        // shown every time.
        if (specificationDialog == null) {
            specificationDialog = binding.rvSpecificationList.showGuide(specificationAdapter, R.layout.J0)
        } else {
            specificationDialog?.show()
        }
        pagingHelper?.showLoading()
    }

    /**
     * 初始化商品收藏 skuId 状态
     * status - 收藏状态 (0 - 未收藏 1 - 收藏)
     */
    private fun fetchFavoriteStatus(adapter: GoodsListAdapter) {
        // The batch request sends only goods with a non-blank skuId.
        viewModel.showLoading()
        val invalidRequest = { viewModel.hideLoading() }
        // 过滤 sku 有效的数据
        val goodsList = adapter.data.filter { it.skuId.isNullOrBlank().not() }
        val skuIds = goodsList.map { it.skuId }.filterNotNull()
        viewModel.batchFavoriteStatus(skuIds.toMutableList())
            .toObservable(this)
            .onNext { data ->
                binding.rvGoodsList.post {
                    // An empty or missing result hides the loader and skips every update.
                    val favorites = data?.list?.takeIf { list -> list.isNotEmpty() } ?: run { viewModel.hideLoading(); return@post }
                    // Null statuses map to -1. For example, {skuId "A", status null} becomes A ->
                    // -1.
                    val statusMap = favorites.filter { f -> f.skuId.isNullOrBlank().not() }
                        .associate { f -> f.skuId!! to (f.favoriteStatus ?: -1) }

                    val updateIndices = mutableListOf<Pair<Int, Int>>()

                    // Only rows whose status is null or differs from the fetched one are changed
                    // and refreshed. Example: a row with status 0 and fetched 1 gets updated,
                    // while a row already at 1 is left alone.
                    adapter.data.forEachIndexed { index, good ->
                        val sku = good.skuId?.takeIf { it.isBlank().not() } ?: return@forEachIndexed
                        val status = statusMap[sku] ?: return@forEachIndexed

                        // 如果状态改变，标记 UI 刷新
                        if (good.favoriteStatus == null || status != good.favoriteStatus) {
                            good.favoriteStatus = status
                            updateIndices.add(index to status)
                        }
                    }

                    // 批量刷新指定位置
                    updateIndices.forEach { (i, status) ->
                        adapter.updateCollectionIcon(binding.rvGoodsList, i, status)
                    }
                    viewModel.hideLoading()
                }
            }.onError {
                // On failure the loader is hidden, the list scrolls to the top if it has rows, and
                // the first page is reloaded.
                invalidRequest.invoke()
                val specificationData = searchSpecificationItems()
                if (specificationData.isNullOrEmpty().not()) {
                    binding.rvGoodsList.post {
                        scrollToTop()
                    }
                }
                requestGoods(true)
            }
            .subscribe()
    }

    /**
     * 搜索筛选商品数据
     * @return List<GoodsModel>?
     */
    private fun searchSpecificationItems(): List<GoodsModel>? {
        return goodsAdapter?.data
    }

    /**
     * 滚动到顶部
     */
    private fun scrollToTop() {
        // Jumping to position 2 first keeps the animated scroll to 0 short, even from deep in the
        // list.
        binding.rvGoodsList.scrollToPosition(2)
        binding.rvGoodsList.smoothScrollToPosition(0)
    }

    /**
     * 切换收藏状态
     * @param item GoodsModel
     * @param position Int
     * @param adapter GoodsListAdapter
     */
    private fun toggleFavorite(item: GoodsModel, position: Int, adapter: GoodsListAdapter) {
        // 收藏状态 0 - 未收藏 1 - 收藏
        val favoriteStatus = if (item.favoriteStatus == 1) 0 else 1
        // The target status sent is 0 when the item is currently 1, and 1 for any other value,
        // including null.
        val skuId = item.skuId ?: ""
        val price = item.price.toString()

        viewModel.toggleFavorite(ToggleFavoriteRequestModel(skuId, price, favoriteStatus))
            .toObservable(this)
            .onStart {
                viewModel.showLoading()
            }
            .onNext {
                viewModel.hideLoading()

                // Applies the same flip locally only after success, then refreshes just that row's
                // icon. It also marks MineFragment for a refresh.
                if (item.favoriteStatus == null || item.favoriteStatus != 1) {
                    ToastUtil.showShortToast("收藏成功")
                    item.favoriteStatus = 1
                } else {
                    ToastUtil.showShortToast("取消收藏")
                    item.favoriteStatus = 0
                }
                // 根据状态局部刷新数据
                adapter.updateCollectionIcon(binding.rvGoodsList, position, item.favoriteStatus ?: -1)
                MineFragment.refreshPending = true
            }.onError { viewModel.hideLoading() }
            .subscribe()
    }

    /**
     * 根据清单列表同步商品的清单状态
     * @param compareList 清单列表
     */
    private fun syncChecklist(compareList: List<ContrastModel>?) {
        // Rows whose skuId is in the compare list are marked and refreshed. Rows no longer in it
        // are cleared only if they were marked, so unchanged rows are not redrawn.
        if (goodsAdapter?.data.isNullOrEmpty()) return
        val skuIds = compareList?.filter { it.skuId.isNullOrBlank().not() }?.map { it.skuId }?.toMutableList() ?: mutableListOf()
        goodsAdapter?.data?.forEachIndexed { index, model ->
            if (skuIds.contains(model.skuId)) {
                model.inChecklist = true
                goodsAdapter?.updateAddIcon(binding.rvGoodsList, index, model.inChecklist ?: false)
            } else if (model.inChecklist == true) {
                model.inChecklist = false
                goodsAdapter?.updateAddIcon(binding.rvGoodsList, index, model.inChecklist ?: false)
            }
        }
    }

    /********************************************************** other function ***********************************************************/
    /**
     * 1.构建基础参数
     * 2.如果有过滤器，则遍历筛选条件，为每个过滤项创建新的参数模型
     * 3.返回包含基础参数和过滤器参数的模型
     * @return SearchParamsModel 构建完成的参数模型
     */
    private val searchParams: SearchParamsModel
        get() {
            // Each filter group becomes one ParameterFiltersModel whose valueNames are the
            // non-null titles of its selected entries. Example: a group with entries titled "A",
            // null and "B" yields valueNames [A, B].
            val parameterFilters = mutableListOf<ParameterFiltersModel>()
            filterPrice?.let {
                val filters = it.parameterFilters
                filters?.forEach { itm ->
                    val filter = ParameterFiltersModel().apply {
                        parameterId = itm.parameterId
                        parameterName = itm.parameterName
                        valueNames = mutableListOf()
                    }
                    itm.list?.forEach { c ->
                        c.title?.let { title -> filter.valueNames?.add(title) }
                    }
                    parameterFilters.add(filter)
                }
            }

            // The page index is the number of items already loaded (0 after a refresh), and the
            // page size is fixed at 20. queryText is sent as categoryId.
            return SearchParamsModel(
                size = 20,
                page = pagingHelper?.getItemCount() ?: 0,
                categoryId = queryText ?: "",
                keyword = searchKeyword,
                sortType = sortType,
                parameterFilters = parameterFilters,
                minPrice = filterPrice?.minPrice,
                maxPrice = filterPrice?.maxPrice
            )
        }

    /******************************************************** lifecycle function ***********************************************************/
    /**
     * 管理StickyEvent的订阅状态
     * 1. 检查EventBus是否已注册当前组件
     * 2. 未注册时立即注册，确保事件接收
     * 3. 调用父类方法完成基础逻辑
     * 注：用于粘性事件的持续监听，需在onDestroy中取消注册
     */
    override fun onInit() {
        // The isRegistered check prevents a second registration when onInit runs again.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this)
        }
        super.onInit()
    }

    override fun onDestroy() {
        super.onDestroy()
        specificationDialog?.hide()
        pagingHelper?.hideLoading()
        specificationAdapter.listener = null
        // Clears every sticky event on the default bus, not only this fragment's SearchEvent.
        EventBus.getDefault().removeAllStickyEvents()
        EventBus.getDefault().unregister(this) //解除注册
    }

    /**
     * 处理接收到的事件消息
     * 1. 移除已接收的粘性事件
     * 2. 更新数据并根据状态更新UI
     * 使用MAIN线程模式确保UI操作安全
     * @param event 包含搜索类型、关键词和对比状态的事件对象
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: SearchEvent) {
        // The sticky copy is removed so that a later registration does not replay the same search.
        EventBus.getDefault().removeStickyEvent(event)
        queryText = event.query
        searchKeyword = event.keyword
        compareEnabled = event.compare

        // If the lazy load has not happened yet, the values are only stored and onLazyLoad
        // performs the reload. Once the fragment is initialized, it reconfigures compare mode, the
        // paging loop and the keyword, then reloads at once. In WAITING_REFRESH only the stored
        // values change.
        when (loadState) {
            LoadState.UNINITIALIZED -> loadState = LoadState.WAITING_REFRESH
            LoadState.INITIALIZED -> {
                binding.floatListView.setVisibleOrGone(compareEnabled ?: false)
                goodsAdapter?.setAddMode(compareEnabled ?: false)
                pagingHelper?.setup(requireContext(), isLoop = compareEnabled ?: false)
                showSearchKeyword()
                reloadAll()
            }
            else -> {}
        }
    }

    /**
     * The first lazy load without a pending event only marks the fragment initialized. With a
     * pending event it applies compare mode and reloads. Any other state is logged.
     */
    override fun onLazyLoad() {
        when (loadState) {
            LoadState.UNINITIALIZED -> loadState = LoadState.INITIALIZED
            LoadState.WAITING_REFRESH -> {
                loadState = LoadState.INITIALIZED
                binding.floatListView.setVisibleOrGone(compareEnabled ?: false)
                goodsAdapter?.setAddMode(compareEnabled ?: false)
                pagingHelper?.setup(requireContext(), isLoop = compareEnabled ?: false)
                reloadAll()
            }

            else -> Logger.e("未知状态")
        }
    }

    /**
     * The adapter takes compareEnabled as it is at creation. Later events switch it through
     * setAddMode.
     */
    override fun initView(view: View) {
        goodsAdapter = GoodsListAdapter(compareEnabled ?: false, lifecycleScope,
            loginClick = { item: GoodsModel, position: Int, adapter: GoodsListAdapter -> onItemLoginClick(item, position, adapter) },
            collectionClick = { item: GoodsModel, position: Int, adapter: GoodsListAdapter -> onItemFavoriteClick(item, position, adapter) },
            onAddList = { adapter: GoodsListAdapter, item: GoodsModel, position: Int, add: ItemGoodsListBinding -> bindGoodsItem(adapter, item, position, add) })

        showSearchKeyword()
        this.initRecyclerView()
    }

    override fun onVisible(time: Long) {
        super.onVisible(time)
        // On each visibility change the compare list is re-read with a loader, and the goods' add
        // icons are then resynced against it.
        runWithCompareCheck(true) {
            if (compareEnabled == true) {
                syncChecklist(binding.floatListView.compareData)
            }
        }
    }

    /**
     * 绑定商品项到对比列表 (安全处理)
     * [adapter] 适配器实例
     * [item] 商品数据模型
     * [position] 商品在列表中的位置
     * [itemBinding] 商品项的视图绑定对象
     */
    private fun bindGoodsItem(adapter: GoodsListAdapter, item: GoodsModel, position: Int, itemBinding: ItemGoodsListBinding) {
        // 确保 CompareListView 已初始化
        if (!binding.floatListView.initialized) {
            ToastUtil.showShortToast("获取清单列表失败，请下拉刷新页面")
            return
        }

        val addButton = itemBinding.layoutAdd
        // onAddSuccessStart marks the goods as in the checklist and swaps the cover image.
        binding.floatListView.addToCompare(
            activity = requireActivity(), startView = addButton, contrastModel = ContrastModel(
                skuId = item.skuId,
                itemPic = item.itemPic,
                itemTitle = item.itemTitle,
                price = item.price,
                priceType = item.priceType
            ), onAddSuccessStart = {
                item.inChecklist = true
                itemBinding.coverImage.setImageResource(R.mipmap.S)
            }, onItemRemove = { skuId -> onCompareRemove(skuId) }, onViewVisibilityChange = { checked -> onCompareCheckChanged(checked) })
    }

    /***************************************************** 上拉加载下拉刷新 *************************************************************/
    /**
     * 下拉刷新
     */
    private fun onItemRetryClick() = runWithCompareCheck(false) { requestGoods(true) }

    /**
     * 上拉加载
     */
    private fun onItemAddClick() = requestGoods(false)

    /******************************************************** login function ***********************************************************/
    /**
     *  Item 点击登录
     * @param item GoodsModel
     * @param position Int
     * @param adapter GoodsListAdapter
     */
    private fun onItemLoginClick(item: GoodsModel, position: Int, adapter: GoodsListAdapter) {
        LoginManager.getInstance()
            .setCallback(object : ResultCallback {
                // Only result code -1 triggers a refetch of favourite statuses for the whole
                // adapter list.
                override fun onResult(resultCode: Int, data: Any?) {
                    if (resultCode == -1) {
                        fetchFavoriteStatus(adapter)
                    }
                }
            })
            .startOneClickLogin()
    }

    /**
     * Item 点击收藏
     * @param item GoodsModel
     * @param position Int
     * @param adapter GoodsListAdapter
     */
    private fun onItemFavoriteClick(item: GoodsModel, position: Int, adapter: GoodsListAdapter) {
        toggleFavorite(item, position, adapter)
    }

    /**
     * 点击商品打开商品详情页
     * @param position Int
     * @param item GoodsModel
     */
    private fun onGoodsClick(position: Int, item: GoodsModel) {
        LoadH5WebViewActivity.launch(requireContext(), item.detailUrl)
    }

    private fun onCompareRemove(skuId: String) {
        removeFromChecklist(skuId)
    }

    private fun onCompareCheckChanged(checked: Boolean) {
        updateCompareState(checked)
    }

    /**
     * 从清单列表中移除商品
     * @param skuId String
     */
    private fun removeFromChecklist(skuId: String) {
        // Returns if the list is empty or no row has the skuId. Otherwise it clears that row's
        // checklist flag and refreshes its icon.
        val items = goodsAdapter?.data?.let { if (it.isEmpty()) return else it }
        val (item, index) = items?.findFirstWithIndexCopy { it.skuId == skuId } ?: return
        item ?: return
        item.inChecklist = false
        goodsAdapter?.updateAddIcon(binding.rvGoodsList, index, item.inChecklist ?: false)
    }

    /******************************************* 上拉加载下拉刷新 data  ************************************************/
    /**
     * Observable 加载完成
     */
    private fun onLoadComplete() {
        // Clearing the guard here is what allows the next requestGoods call to run.
        dataLoaded = false
        pagingHelper?.hideLoading()
    }

    private fun onLoadDataError(it: ListData<GoodsModel>?) {
        goodsPagingSetEmpty(it)
    }

    private fun goodsPagingSetEmpty(response: ListData<GoodsModel>?) {
        // The same call handles both filled and empty pages, using the "no matching goods" message
        // when there is nothing to show.
        pagingHelper?.pagingList?.showData(response, "搜不到相关的商品，换个关键词试试吧～")
    }

    private fun onLoadError(error: String?) {
        // A null error text falls back to the busy message.
        pagingHelper?.pagingList?.showError(error ?: "服务器繁忙，请稍后再试")
    }

    /******************************************************** filter function ***********************************************************/
    private fun showFilterDialog() {
        // On confirm the strip scrolls to its start, the button restyles, and the specifications
        // reload for the current filters. Goods are re-queried from the first page 300 ms after
        // completion.
        FilterDialog(this, headerView).setConfirmListener(object : OnConfirmListener {
            override fun onConfirm() {
                binding.rvSpecificationList.scrollToPosition(0)
                updateFilterButtonStyle()
                viewModel.loadSpecifications(queryText ?: "", filterPrice?.parameterFilters)
                    .toObservable(this@GoodsListFragment)
                    .onStart {
                        LoadingDialogManager.getInstance().showFor(requireContext(), 1)
                    }.onNext {
                        binding.rvSpecificationList.setVisibleOrGone(true)
                        val list = it ?: mutableListOf()
                        specificationAdapter.setNewInstance(list)
                    }.onComplete {
                        LoadingDialogManager.getInstance().dismissDialog()
                        // 更新到最新数据
                        runDelay(300) { requestGoods(true, true) }
                    }.subscribe()
            }
        }).showDialog(this)
    }

    private fun onSearchTagClick() {
        // The clear-input event is posted before the activity finishes, so its subscribers receive
        // it as this screen closes.
        EventBus.getDefault().post(ClearInputEvent())
        requireActivity().finish()
    }

    private fun onSearchKeywordClick() {
        requireActivity().finish()
    }

    private fun showSortDialog() {
        // The compact layout is used when a keyword is present. Only options 3 and 4 update the
        // subtitle, and any choice re-queries the first page.
        HotPopupDialog(isCompact = searchKeyword.isNullOrBlank().not(), initialOption = sortType, anchorView = headerView, method = {
            sortType = it
            when (sortType) {
                3 -> headerBinding?.subtitleText?.text = "新品"
                4 -> headerBinding?.subtitleText?.text = "热门"
            }
            requestGoods(reload = true, hideSpecLoading = true)
        }).showDialog(this)
    }
}
