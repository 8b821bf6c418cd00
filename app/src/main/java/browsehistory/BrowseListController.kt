/*
 * Connects the browse-history grid to a pull-to-refresh pager and a shimmer skeleton, and holds
 * the pieces that the fragment drives. setup builds the pager with a three-column grid, item
 * spacing, an empty view and callbacks that send refresh, load-more and page data back to the
 * fragment, then prepares the skeleton builder. On refresh the fragment calls reload and then
 * loadPlaceholders, which fills the list with blank items and shows the skeleton until hideLoading
 * runs. Error messages are written into the text view of the empty view.
 */
package browsehistory

import android.content.Context
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bh.gpcs.CoreApplication
import com.bh.gpcs.R
import app.ui.binding.RefreshHeaderListBinding2 as FragmentBrowseFootprintsBinding
import com.bh.gpcs.model.MyBrowseHistoryModel
import com.bh.gpcs.view.utils.UrlOpener
import com.framework.lib_network.remote.ListData
import com.ethanhua.skeleton.RecyclerViewSkeletonScreen as Dialog2
import app.extension.dpToPx
import com.ethanhua.skeleton.Skeleton
import app.pullrefresh.PullRefreshController
import app.pullrefresh.SmartRefreshBuilder
import app.widget.CircleRefreshHeader as RefreshHeader

class BrowseListController(
    private val binding: FragmentBrowseFootprintsBinding,
    private val adapter: BrowseHistoryAdapter,
    private val onRefresh: () -> Unit,
    private val onLoadMore: () -> Unit,
    private val onDataAdded: (ListData<MyBrowseHistoryModel>) -> Unit
) {
    /**
     * Stays null until setup runs, so the fragment's showData and showError calls do nothing
     * before then.
     */
    var pager: PullRefreshController<MyBrowseHistoryModel>? = null
    private var loadingDialog: Dialog2? = null
    private var emptyText: TextView? = null
    /**
     * Tracks whether the skeleton is on screen, so hideLoading hides it only once for each show.
     */
    private var isLoading = false
    /**
     * Assigned in setupLoadingBuilder; calling showLoading before setup throws, because the
     * property is lateinit.
     */
    private lateinit var builder: Dialog2.Builder

    /**
     * Returns the pager's current page, else the start page of its builder, else 0 when no pager
     * exists.
     */
    fun getItemCount(): Int = pager?.page
        ?: pager?.recyclerViewBuilder?.startPage
        ?: 0

    fun setup(context: Context) {
        binding.rvList.setItemViewCacheSize(20)

        // 使用构建方式创建 PullRefreshController
        pager = SmartRefreshBuilder<MyBrowseHistoryModel>()
            .setSmartRefreshLayout(binding.smartRefreshLayout)
            .setHeader(RefreshHeader(context))
            .build(context)
            .bindRecyclerView(binding.rvList)
            .setFooterHeight(88f)
            .setLayoutManager(GridLayoutManager(context, 3, GridLayoutManager.VERTICAL, false))
            .setItemDecoration(getItemDecoration())
            .setEmptyView(getEmptyView())
            .build(adapter)
            .setErrorCallback { errorMsg -> showErrorText(errorMsg) }
            .setStateCallback { isRefresh ->
                if (isRefresh) onRefresh() else onLoadMore()
            }
            .setDataCallback { data ->
                data?.let(onDataAdded)
            }
            .setErrorCallback { errorMsg ->
                showErrorText(errorMsg)
            }

        setupLoadingBuilder()

        // 点击事件
        adapter.setOnItemClickListener { adapter, _, position ->
            val data = adapter.data[position]
            if (data is MyBrowseHistoryModel) {
                UrlOpener.openUrl(context, data.detailUrl)
            }
        }
    }

    private fun setupLoadingBuilder() {
        builder = Skeleton.bind(binding.rvList)
            .load(R.layout.B0)
            .adapter(adapter)
            .count(10)
            .shimmer(true)
            .angle(5)
            .duration(1000)
            .frozen(true)
    }

    /**
     * Fifty blank models keep the grid filled behind the skeleton while the first page loads, and
     * showLoading then overlays the shimmer.
     */
    fun loadPlaceholders() {
        val placeholders = mutableListOf<MyBrowseHistoryModel>()
        for (i in 1..50) placeholders.add(MyBrowseHistoryModel())
        adapter.setList(placeholders)
        showLoading()
    }

    fun hideLoading() {
        if (isLoading) {
            isLoading = false
            loadingDialog?.hide()
        }
    }

    fun showLoading() {
        // The first call creates the skeleton screen from the builder; later calls show that same
        // screen again.
        if (loadingDialog == null) {
            loadingDialog = builder.show()
            isLoading = true
        } else {
            isLoading = true
            loadingDialog?.show()
        }
    }

    fun reload() {
        pager?.resetPage()
    }

    private fun showErrorText(errorMsg: String) {
        // Has no effect until getEmptyView has run and stored the text view.
        emptyText?.text = errorMsg
    }

    private fun getEmptyView(): View {
        val view = LayoutInflater.from(binding.root.context).inflate(R.layout.q0, null)
        emptyText = view.findViewById(R.id.C3)
        return view
    }

    private fun getItemDecoration(): RecyclerView.ItemDecoration {
        // Removes at most one existing decoration, the one at index 0, so a repeated setup
        // replaces an earlier single spacing decoration instead of stacking on it.
        if (binding.rvList.getItemDecorationCount() > 0) {
            binding.rvList.removeItemDecorationAt(0)
        }
        return SpacingDecoration()
    }

    private class SpacingDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            // 位置无效时不设置间距
            if (parent.getChildAdapterPosition(view) < 0) {
                return
            }
            // Every item gets 4.5dp on its left and right, so two neighbors in the three-column
            // grid sit 9dp apart while the outer edges get 4.5dp; top and bottom stay at 0.
            outRect.left = CoreApplication.application.dpToPx(4.5f)
            outRect.right = CoreApplication.application.dpToPx(4.5f)
            outRect.bottom = CoreApplication.application.dpToPx(0f)
            outRect.top = CoreApplication.application.dpToPx(0f)
        }
    }
}
