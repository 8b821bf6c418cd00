/*
 * Shows the search tab's category list. A controller built from the binding and CategoryAdapter
 * handles display, and reload() resets it and then requests categories. Results come back through
 * onCategoriesLoaded, which decides whether the collapsing toolbar may scroll before handing the
 * data to the controller's loader, or through onCategoriesError. The first lazy load triggers a
 * reload, a skipped lazy load reloads after a long gap, and tapping the top search bar opens
 * search.
 */
package app.search

import android.view.View
import app.base.BaseVisibleFragment
import app.extension.dpToPx
import app.extension.setMarginTop
import app.extension.setSingleClickListener
import catalog.category.CategoryListController
import app.ui.binding.CollapsingListBinding as FragmentSearchBinding
import com.bh.gpcs.model.CategoryListModel
import com.bh.gpcs.ui.activities.search.transition.SearchTransitionActivity
import com.framework.lib_network.remote.ListData
import com.google.android.material.appbar.AppBarLayout
import com.gyf.immersionbar.ImmersionBar
import request.toObservable

class SearchCategoryFragment : BaseVisibleFragment<FragmentSearchBinding, SearchCategoryViewModel>(
    FragmentSearchInflater, SearchCategoryViewModel::class.java
) {
    protected fun createAdapter(): CategoryAdapter = CategoryAdapter()

    val adapter: CategoryAdapter by lazy {
        createAdapter()
    }


    /**
     * The controller's first callback reloads everything, while its load-more callback does
     * nothing, so the list shows a single page.
     */
    protected fun createViewModel(): CategoryListController = CategoryListController(
        binding, adapter,
        {
            reload()
        },
        onLoadMore = {
        },
    )


    @get:JvmName("getController") val viewModel: CategoryListController by lazy {
        createViewModel()
    }

    private fun openSearch() {
        SearchTransitionActivity.launch ()
    }

    override fun onLazyLoad() {
        reload()
    }

    override fun initData() {
        binding.layoutTopSearch.setSingleClickListener { openSearch() }
    }


    override fun initView(view: View) {
        viewModel.setup(requireContext())
    }

    override fun onLazyLoadSkipped(elapsed: Long) {
        super.onLazyLoadSkipped(elapsed)
        // A reload happens only when elapsed exceeds 60 * 1000: 60000 does not trigger one, but
        // 60001 does.
        if (elapsed > 60 * 1000L) reload()
    }

    override fun applyTitleInset() {
        super.applyTitleInset()
        val top = ImmersionBar.getStatusBarHeight(this) + requireContext().dpToPx(12f)
        binding.tvTitle.setMarginTop(top)
    }

    private fun loadCategories() {
        getViewModel().requestCategories().toObservable(this)
            .onSuccess { onCategoriesLoaded(it) }
            .onError { onCategoriesError(it) }
            .launch()
    }

    private fun onCategoriesLoaded(data: ListData<CategoryListModel>?) {
        val params = binding.collapsingToolbar.layoutParams  as? AppBarLayout.LayoutParams
        val categoryCount = data?.list?.size ?: 0
        // Up to nine categories pin the toolbar with flags 0. With ten or more, flags 3 (scroll
        // plus exit-until-collapsed) let it collapse as the list scrolls.
        if (categoryCount <= 9){
            params?.setScrollFlags(0)
        }else{
            params?.setScrollFlags(3)
        }
        binding.collapsingToolbar.layoutParams = params
        viewModel.hideLoading()
        viewModel.loader?.showData(data, "暂无分类")
    }

    private fun onCategoriesError(err: String?) {
        viewModel.hideLoading()
        viewModel.loader?.showError(err ?: "服务器繁忙，请稍后再试")
    }

    /**
     * Placeholder rows and the page reset come first, so the request result replaces a fresh list.
     */
    private fun reload() {
        viewModel.loadDummyData()
        viewModel.loader?.resetPage()
        loadCategories()
    }



}
