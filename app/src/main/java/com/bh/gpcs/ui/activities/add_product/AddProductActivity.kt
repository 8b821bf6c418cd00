/*
 * Screen that shows a product category grid with a pull-to-refresh header and a floating
 * comparison list, and that delegates tab and fragment work to a presenter. The loadAll method
 * runs the comparison and category requests together: result 1 fills the floating list, result 2
 * fills the grid, and a skeleton placeholder covers the grid until both requests finish. The
 * categories and categoryCollapsed fields hold the expand or collapse state of the grid, which
 * shows at most six items while collapsed. On resume, a process-wide refreshPending flag rebuilds
 * the presenter's adapter once, and returning from a pause reloads only the comparison list
 * through loadSkus.
 */
package com.bh.gpcs.ui.activities.add_product

import android.content.Context
import android.view.View

import adapter.AdapterHeaders

import app.lantadex.ui.AddProductTabPagerHelper
import app.lantadex.ui.CategoryListAdapter
import addproduct.HomeViewModel

import app.base.BaseVMActivity

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bh.gpcs.R
import app.ui.binding.HomeTabsBinding as ActivityAddProductBinding
import com.bh.gpcs.model.CategoryListModel
import com.bh.gpcs.model.ContrastModel
import com.bh.gpcs.ui.activities.categoryproductlist.CategoryProductListActivity
import com.bh.gpcs.ui.activities.search.transition.SearchTransitionActivity
import com.bh.gpcs.view.utils.setupRecyclerView
import com.google.android.material.appbar.AppBarLayout

import com.ethanhua.skeleton.RecyclerViewSkeletonScreen as Dialog2

import app.extension.setSingleClickListener
import app.extension.setVisibleOrGone

import com.ethanhua.skeleton.Skeleton as LoadingDialogFactory

import app.network.RequestManager

import request.toObservable

import app.widget.CircleRefreshHeader as RefreshHeaderView

@Route(path = "/AddProduct/AddProductActivity")
class AddProductActivity : BaseVMActivity<ActivityAddProductBinding, HomeViewModel>(
    ActivityAddProductBinding::inflate, HomeViewModel::class.java
) {
    private val adapter by lazy { createAdapter() }
    val presenter by lazy { createPresenter(this) }
    /**
     * Full list from the last successful category load; while collapsed the adapter holds only its
     * first six entries.
     */
    var categories: List<CategoryListModel> = ArrayList()
    var categoryCollapsed = true
    /**
     * Set in onPause and cleared in onResume, so the first resume after creation does not reload
     * the comparison list.
     */
    var paused2 = false

    companion object {
        /**
         * Lives in the companion, so it is shared by every instance in the process and is cleared
         * by the first onResume that sees it set.
         */
        private var refreshPending = false
        fun navigate(context: Context) {
            ARouter.getInstance().build("/AddProduct/AddProductActivity").navigation(context)
        }

        fun isRefreshPending() = refreshPending
        fun setRefreshPending(value: Boolean) { refreshPending = value }
    }

    /**
     * Assigned in initDialogBuilder from initView; calling showDialog before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var builder: Dialog2.Builder
    /**
     * Built on the first showDialog call and reused by later calls.
     */
    var dialog: Dialog2? = null

    private fun createAdapter() = CategoryListAdapter()
    private fun createPresenter(activity: AddProductActivity) =
        AddProductTabPagerHelper(activity, binding)

    override fun initData() {}

    override fun initListeners() {
        super.initListeners()
        // An expanded app bar gives an offset of 0 and a collapsing one gives a negative offset,
        // so pull-to-refresh only works while the bar is fully expanded.
        binding.appBar.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
            try { binding.swipeRefresh.setEnabled(verticalOffset >= 0) } catch (_: Exception) {}
        })
        binding.swipeRefresh.setOnRefreshListener { onRefresh() }
        binding.tvExpandTips.setSingleClickListener { toggleCategories() }
        binding.layoutTopSearch.setSingleClickListener { openSearch() }
        adapter.setOnItemClickListener { adapter, view, position -> onCategoryClick(adapter, view, position) }
    }

    override fun initView() {
        super.initView()
        binding.run {
            swipeRefresh.setEnableRefresh(true)
            swipeRefresh.setEnableLoadMore(false)
            swipeRefresh.setRefreshHeader(RefreshHeaderView(this@AddProductActivity))
        }
        // Starts empty; onCategoriesLoaded fills it.
        binding.rvCategory.setupRecyclerView(adapter, ArrayList<CategoryListModel>(), spacing = 0)
        initDialogBuilder()
        presenter.setup()
    }

    fun initDialogBuilder() {
        // Skeleton rows use the grid's own adapter, and its count of 6 matches the number of
        // categories shown while collapsed.
        builder = LoadingDialogFactory.bind(binding.rvCategory)
            .load(R.layout.item_category_skeleton)
            .adapter(adapter)
            .count(6)
            .shimmer(true)
            .angle(5)
            .duration(1000)
            .frozen(true)
    }

    fun hideDialog() { dialog?.hide() }

    fun showDialog() {
        if (dialog == null) dialog = builder.show() else dialog?.show()
    }

    override fun onPause() {
        super.onPause()
        paused2 = true
    }

    override fun onResume() {
        super.onResume()
        // The flag is cleared before setupAdapter runs, so the adapter is rebuilt once per
        // request.
        if (isRefreshPending()) {
            setRefreshPending(false)
            presenter.setupAdapter()
        }
        if (paused2) {
            paused2 = false
            loadSkus()
        }
    }

    /**
     * Reloads only the comparison list and uses the view model's loading indicator instead of the
     * skeleton that loadAll shows.
     */
    fun loadSkus() {
        viewModel.compareList
            .toObservable(this)
            .onStart { onSkuLoadStart() }
            .onSuccess { showSkuList(it) }
            .onError { onSkuLoadFailed(it) }
            .onFinish { onSkuLoadFinish() }
            .launch()
    }

    private fun onSkuLoadStart() = viewModel.showLoading()

    /**
     * Unlike onSkuListReady, this also passes the list to presenter.updateContrastList.
     */
    private fun showSkuList(list: List<ContrastModel>?) {
        binding.floatListView.setVisibleOrGone(true)
        binding.floatListView.setCompareList(this, list,
            { selectSku(it) },
            { setSkuChecked(it) }
        )
        presenter.updateContrastList(list)
    }

    private fun selectSku(id: String) = presenter.refreshSku(-1, id)
    private fun setSkuChecked(checked: Boolean) = presenter.setEditable(checked)
    /**
     * The error message is ignored; the floating list is only hidden.
     */
    private fun onSkuLoadFailed(msg: String?) = binding.floatListView.setVisibleOrGone(false)

    private fun onSkuLoadFinish() = viewModel.hideLoading()

    /**
     * Success handler for request 1 in loadAll; the onFinish(1) handler then marks the presenter's
     * fragments ready.
     */
    private fun onSkuListReady(list: List<ContrastModel>?) {
        binding.floatListView.setVisibleOrGone(true)
        binding.floatListView.setCompareList(this, list,
            { selectSku(it) },
            { setSkuChecked(it) }
        )
    }

    /**
     * Clears the comparison state before hiding the list.
     */
    private fun onSkuLoadError(msg: String?) {
        binding.floatListView.resetCompare()
        binding.floatListView.setVisibleOrGone(false)
    }

    private fun onSkuRefresh() = presenter.markFragmentsReady()

    /**
     * With 10 categories, the expand tip appears, categories keeps all 10 and the adapter receives
     * the first 6; with 6 or fewer, the tip is hidden and every item is shown.
     */
    private fun onCategoriesLoaded(list: List<CategoryListModel>?) {
        if (list.isNullOrEmpty()) {
            binding.rvCategory.setVisibleOrGone(false)
            binding.layoutCategoryEmpty.setVisibleOrGone(true)
            binding.tvExpandTips.setVisibleOrGone(false)
            binding.countText.text = "暂无分类"
            return
        }
        binding.rvCategory.setVisibleOrGone(true)
        binding.layoutCategoryEmpty.setVisibleOrGone(false)
        if (list.size <= 6) {
            binding.tvExpandTips.setVisibleOrGone(false)
        } else {
            binding.tvExpandTips.setVisibleOrGone(true)
            binding.tvExpandTips.text = "显示全部类目"
        }
        categories = list
        categoryCollapsed = true
        adapter.setList(list.take(6).toMutableList())
    }

    /**
     * Uses the built-in fallback text when the request gives no message.
     */
    private fun onCategoriesError(msg: String?) {
        binding.rvCategory.setVisibleOrGone(false)
        binding.tvExpandTips.setVisibleOrGone(false)
        binding.layoutCategoryEmpty.setVisibleOrGone(true)
        binding.countText.text = msg ?: "服务器繁忙，请稍后再试"
    }

    /**
     * Runs once both requests finish, so the skeleton stays visible until the slower request ends.
     */
    private fun onCompleteWithCallback(callback: (() -> Unit)? = null) {
        hideDialog()
        callback?.invoke()
    }

    /**
     * Before the requests start, the skeleton is shown, pending presenter requests are cleared and
     * the first tab is selected.
     */
    private fun onLoadStart() {
        showDialog()
        presenter.clearPendingRequests()
        presenter.selectTab(0)
    }

    fun loadAll(callback: (() -> Unit)? = null) {
        // Indices 1 and 2 follow the order of compareList and categoryList in this call, so
        // reordering the arguments would send each result to a handler expecting the other type.
        RequestManager.combineRequests(this, viewModel.compareList, viewModel.categoryList)
            .onStart { onLoadStart() }
            .onSuccess<List<ContrastModel>?>(1) { onSkuListReady(it) }
            .onError(1) { onSkuLoadError(it) }
            .onFinish(1) { onSkuRefresh() }
            .onSuccess<List<CategoryListModel>?>(2) { onCategoriesLoaded(it) }
            .onError(2) { onCategoriesError(it) }
            .onAllFinish { onCompleteWithCallback(callback) }
            .launch()
    }

    /**
     * Reuses loadAll so the refresh animation stops only after both requests finish.
     */
    private fun onRefresh() = loadAll { finishRefresh() }
    private fun finishRefresh() { binding.swipeRefresh.finishRefresh() }
    /**
     * With 10 categories, expanding appends the 4 beyond the first six, and collapsing removes
     * each of those same 4 objects from the adapter.
     */
    private fun toggleCategories() {
        if (categoryCollapsed) {
            categoryCollapsed = false; adapter.addData(categories.drop(6)); binding.tvExpandTips.text = "收起"
        } else {
            categoryCollapsed = true
            categories.drop(6).forEach { adapter.remove(it) }
            binding.tvExpandTips.text = "显示全部类目"
        }
    }
    private fun openSearch() = SearchTransitionActivity.launch(true)
    private fun onCategoryClick(adapter: AdapterHeaders, view: View, position: Int) {
        // Category clicks are ignored while the floating list is in its adding state.
        if (!binding.floatListView.adding) {
            // The cast requires every adapter item to be a CategoryListModel.
            val category = adapter.data[position] as CategoryListModel
            CategoryProductListActivity.navigate(category, true)
        }
    }
}
