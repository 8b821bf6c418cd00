/*
 * Sets up a three-column category grid inside a pull-to-refresh layout, passes pull-down refreshes
 * and load-more requests to the caller's two callbacks, and covers the grid with a shimmering
 * skeleton while data loads. setup must run before showLoading or loadDummyData, because it
 * assigns the lateinit skeleton builder and the loader. Load errors are written into the empty
 * view's text, and pull-to-refresh is switched on only while the app bar is fully expanded.
 */
package catalog.category

import android.content.Context
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bh.gpcs.CoreApplication
import com.bh.gpcs.R
import com.bh.gpcs.model.CategoryListModel
import com.bh.gpcs.ui.activities.categoryproductlist.CategoryProductListActivity
import app.ui.binding.CollapsingListBinding
import com.ethanhua.skeleton.RecyclerViewSkeletonScreen as Dialog2
import app.widget.CircleRefreshHeader as RefreshHeaderView
import com.ethanhua.skeleton.Skeleton as LoadingDialogFactory
import app.pullrefresh.PullRefreshController
import app.pullrefresh.SmartRefreshBuilder
import app.search.CategoryAdapter
import app.extension.dpToPx

class CategoryListController(
    private val binding: CollapsingListBinding,
    private val searchAdapter: CategoryAdapter,
    private val onRefresh: () -> Unit,
    private val onLoadMore: () -> Unit
){
    /**
     * Stays null until setup builds it.
     */
    var loader: PullRefreshController<CategoryListModel>? = null
    /**
     * Assigned when the empty view is inflated; the error callback writes its message here.
     */
    private var titleView: TextView? = null
    /**
     * Created on the first showLoading call and reused afterwards.
     */
    private var dialog: Dialog2? = null
    /**
     * Calling showLoading before setup throws UninitializedPropertyAccessException.
     */
    private lateinit var builder: Dialog2.Builder

    private fun createEmptyView(): View{
        val emptyState = LayoutInflater.from(binding.root.context).inflate(R.layout.layout_category_empty, null)
        titleView = emptyState.findViewById(R.id.tv_empty)
        return emptyState
    }

    private fun createItemDecoration() = object : RecyclerView.ItemDecoration(){
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val position = parent.getChildAdapterPosition(view)
            // A negative position means the view has no adapter position, for example while it is
            // being removed, so its offsets stay untouched.
            if (position < 0) {
                return
            }

            val left = 6f
            var bottom = 12f

            // the first row of the 3-column grid gets a top gap
            val itemRate = 3
            // Positions 0, 1 and 2 get type 0 and a 12dp top gap; position 3 and later get type 1.
            val itemType = if(position  < itemRate ) 0 else 1
            
            if(itemType == 0){
                outRect.top = dpToPx(CoreApplication.instance, 12f)
            }

            // Each side of every cell gets 6dp, so neighbouring cells end up 12dp apart.
            outRect.left = dpToPx(CoreApplication.instance, left)
            outRect.right = dpToPx(CoreApplication.instance, left)
            outRect.bottom = dpToPx(CoreApplication.instance, bottom)

        }
    }

    fun setup(context: Context) {
        loader = SmartRefreshBuilder<CategoryListModel>().setSmartRefreshLayout(binding.smartRefreshLayout)
            .setEnableNestedScroll(false).setHeader(RefreshHeaderView(context))
            .build(context)
            .bindRecyclerView(binding.rView)
            .setFooterHeight(28f)
            .setShowFooterText(false)
            .setLayoutManager(GridLayoutManager(context, 3, RecyclerView.VERTICAL, false))
            .setItemDecoration(createItemDecoration())
            .setEmptyView(createEmptyView()).build(searchAdapter)
            .setStateCallback { isRefresh ->
                if (isRefresh) {
                    onRefresh.invoke()
                } else {
                    onLoadMore.invoke()
                }
            }
            .setErrorCallback { errorMsg ->
                titleView?.text = errorMsg
            }
        
        buildDialogBuilder()

        // Casts whatever sits at the clicked position, so the adapter must hold only
        // CategoryListModel items.
        searchAdapter.setOnItemClickListener { quickAdapter, _, position ->
            val item = quickAdapter.data.get(position) as CategoryListModel
            CategoryProductListActivity.navigate(item)
        }
        
        binding.appBarLayout.addOnOffsetChangedListener { _, verticalOffset ->
            try {
                // An expanded app bar reports offset 0 and a collapsed one reports a negative
                // offset, so refresh works only when the bar is fully open.
                binding.smartRefreshLayout.isEnabled = verticalOffset >= 0
            } catch (_: Exception) {
            }
        }
    }

    private fun buildDialogBuilder() {
        // Draws five rows of the skeleton layout over the grid, with a 30-degree shimmer lasting
        // 1000 ms.
        builder = LoadingDialogFactory.bind(binding.rView)
            .load(R.layout.item_category_skeleton)
            .adapter(searchAdapter)
            .angle(30)
            .shimmer(true)
            .count(5)
            .duration(1000)
            .frozen(true)
    }

    // Fills the grid with 50 blank items and shows the loading placeholder
    fun loadDummyData() {
        val list = mutableListOf<CategoryListModel>().also { i ->
            for (j in 1..50) {
                // Blank models give the grid rows to show behind the skeleton.
                i.add(CategoryListModel())
            }
        }
        searchAdapter.setList(list)
        showLoading()
    }
    
    fun hideLoading() {
        // Does nothing if the skeleton was never shown.
        dialog?.hide()
    }
    
    fun showLoading() {
        dialog?.let {
            it.show()
        } ?: run {
            dialog = builder.show()
        }
    }

}
