/*
 * Drives the home screen's category list. setupList fills the recycler view with ten blank
 * CategoryListModel entries, attaches a loading layout through showGuide, and opens
 * CategoryProductListActivity for a tapped item. updateCategories then swaps in real data and
 * shows the header only for a non-empty list. showLoading and hideLoading toggle the loading
 * screen and do nothing until setupList has set loadingPopup.
 */
package app.category.home

import android.view.View
import app.extension.setVisibleOrGone
import app.homelist.CategoryAdapter
import app.ui.binding.FragmentHomeBinding
import com.bh.gpcs.R
import com.bh.gpcs.model.CategoryListModel
import com.bh.gpcs.ui.activities.categoryproductlist.CategoryProductListActivity
import com.bh.gpcs.view.utils.LayoutManagerType
import com.bh.gpcs.view.utils.setupRecyclerView
import com.bh.gpcs.view.utils.showGuide
import com.ethanhua.skeleton.RecyclerViewSkeletonScreen

class CategoryListController(private val binding: FragmentHomeBinding) {

    private val adapter: CategoryAdapter by lazy { CategoryAdapter() }
    private var loadingPopup: RecyclerViewSkeletonScreen? = null
    /**
     * Fixed at 1 here, so setupList picks LINEAR; a value of 2 or more would select GRID with that
     * many spans.
     */
    private var spanCount = 1

    fun setupList() {
        val data = mutableListOf<CategoryListModel>()
        for (index in 1..10) {
            data.add(CategoryListModel())
        }

        binding.rView.apply {
            setupRecyclerView(
                this@CategoryListController.adapter,
                data,
                if (spanCount >= 2) LayoutManagerType.GRID else LayoutManagerType.LINEAR,
                0,
                spanCount,
                0
            )
            loadingPopup = showGuide(this@CategoryListController.adapter, R.layout.item_category_loading)

             this@CategoryListController.adapter.setOnItemClickListener { adapter1, view, position ->
                      val category=adapter1.data?.get(position) as CategoryListModel
                 CategoryProductListActivity.navigate(category)


             }

        }

    }

    fun updateCategories(list: List<CategoryListModel>?) {
        binding.layoutHeader.setVisibleOrGone(!list.isNullOrEmpty())
        adapter.setList(list)
    }

    fun showLoading() {
        // Shown first because updateCategories hides the header for a null or empty list, so a
        // load after an empty result would otherwise show placeholders without it.
        if (binding.layoutHeader.visibility == View.GONE) {
            binding.layoutHeader.setVisibleOrGone(true)
        }
        loadingPopup?.show()
    }

    fun hideLoading() {
        loadingPopup?.hide()
    }

    companion object {
        const val NO_VALUE: Int = Integer.MAX_VALUE
    }
}
