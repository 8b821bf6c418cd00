/*
 * Wires a pull-to-refresh list of browse-history rows. setupRecycler builds the paging controller
 * over the binding's RecyclerView, attaches spacing, an empty view and row clicks, and prepares a
 * shimmering skeleton placeholder. The pager's state callback sends load requests back to the
 * caller through onRefresh and onLoadMore, and error text is written into the empty view's text
 * field. setupRecycler must run before showLoading, because the skeleton builder is a lateinit
 * assigned there. showLoading and hideLoading share the loadingShown flag, so repeated calls
 * neither show nor hide the skeleton twice.
 */
package app.history

import android.content.Context
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.extension.dpToPx
import app.widget.CircleRefreshHeader as PullHeader
import app.pullrefresh.PullRefreshController
import app.pullrefresh.SmartRefreshBuilder
import app.ui.binding.RefreshListBinding
import com.chad.library.adapter.base.BaseQuickAdapter
import com.ethanhua.skeleton.RecyclerViewSkeletonScreen
import com.ethanhua.skeleton.Skeleton
import com.bh.gpcs.CoreApplication
import com.bh.gpcs.R
import com.bh.gpcs.model.MyBrowseHistoryModel
import com.bh.gpcs.view.utils.UrlOpener

/**
 * 我的足迹页面的 controller.
 *
 */
class FootprintsController(
    private val binding: RefreshListBinding,

    private val adapter: BrowseHistoryAdapter,

    private val onRefresh: () -> Unit,

    private val onLoadMore: () -> Unit
) {

    /**
     * Assigned only in initLoadingBuilder, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var builder: RecyclerViewSkeletonScreen.Builder
    private var loadingDialog: RecyclerViewSkeletonScreen? = null
    /**
     * True while the skeleton is on screen, so showLoading and hideLoading can ignore repeated
     * calls.
     */
    private var loadingShown = false
    var pager: PullRefreshController<MyBrowseHistoryModel>? = null
    /**
     * Text view inside the empty view, captured in createEmptyView so that error and empty
     * messages can be written into it later.
     */
    private var emptyText: TextView? = null

    /**
     * Prefers the pager's own page, then the page held by its RecyclerView builder, and returns 0
     * when there is no pager yet, for example before setupRecycler has run.
     */
    fun getCurrentPage(): Int = pager?.getPage() ?: pager?.getRecyclerViewBuilder()?.currentPage ?: 0

    fun setupRecycler(context: Context) {
        binding.listView.setItemViewCacheSize(20)
        val smartRefreshLayout = binding.refreshLayout
        // Pull-down refresh is disabled on the layout, and loading is driven by the state callback
        // below, which maps true to onRefresh and false to onLoadMore.
        pager = SmartRefreshBuilder<MyBrowseHistoryModel>()
            .setSmartRefreshLayout(smartRefreshLayout)
            .setEnableRefresh(false)
            .setHeader(PullHeader(context))
            .build(context)
            .bindRecyclerView(binding.listView)
            .setLayoutManager(LinearLayoutManager(context))
            .setItemDecoration(createItemDecoration())
            .setEmptyView(createEmptyView())
            .build(adapter)
            .setErrorCallback { msg: String ->
                showErrorText(
                    msg
                )
            }
            .setStateCallback { refill: Boolean ->
                dispatchLoad(
                    refill
                )
            }
            .setErrorCallback { msg: String ->
                showEmptyHint(
                    msg
                )
            }

        // Only describes the skeleton here; nothing appears until showLoading is called.
        initLoadingBuilder()
        adapter.setOnItemClickListener { adapter1: BaseQuickAdapter<*, *>, view: View, position: Int ->
            onRowClick(
                context,
                adapter1,
                view,
                position
            )
        }
    }


    private fun showEmptyHint(msg: String) {
        emptyText?.text = msg
    }


    private fun dispatchLoad(isRefresh: Boolean) {
        if (isRefresh) {
            onRefresh()
        } else {
            onLoadMore()
        }
    }


    /**
     * The adapter's data is untyped here, so the row must be a MyBrowseHistoryModel before its
     * detailUrl is opened; any other item is ignored.
     */
    private fun onRowClick(context: Context, adapter1: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val item = adapter1.data[position]
        if (item is MyBrowseHistoryModel) {
            UrlOpener.openUrl(context, item.detailUrl)
        }
    }

    /**
     * Resets the pager's page counter before a reload, so the next getCurrentPage call reads the
     * reset page.
     */
    fun refreshPager() {
        pager?.resetPage()
    }

    fun showLoading() {
        if (loadingShown) return
        // The first call creates the skeleton screen from the builder, and later calls show that
        // same screen again.
        if (loadingDialog == null) {
            loadingDialog = builder.show()
            loadingShown = true
            return
        }
        loadingDialog?.show()
        loadingShown = true
    }

    fun hideLoading() {
        // Hides only when shown, so a finish callback with no earlier showLoading leaves the list
        // untouched.
        if (loadingShown) {
            loadingShown = false
            loadingDialog?.hide()
        }
    }

    private fun initLoadingBuilder() {
        // Ten placeholder rows of the given layout, shimmering at a 5-degree angle over a 1000 ms
        // cycle.
        builder = Skeleton.bind(binding.listView)
            .load(R.layout.G0)
            .adapter(adapter)
            .count(10)
            .shimmer(true)
            .angle(5)
            .duration(1000)
            .frozen(true)
    }

    private fun createItemDecoration(): RecyclerView.ItemDecoration {
        // Drops the decoration at index 0 so that running setup again on the same RecyclerView
        // does not stack a second 12 dp top offset.
        if (binding.listView.itemDecorationCount > 0) {
            binding.listView.removeItemDecorationAt(0)
        }
        return SpacingDecoration()
    }

    private fun createEmptyView(): View {
        // Inflated without a parent because the pager takes it as a standalone empty view.
        val view = LayoutInflater.from(binding.root.context)
            .inflate(R.layout.q0, null)
        emptyText = view.findViewById(R.id.C3)
        return view
    }


    class SpacingDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            // Every row, the first included, gets a 12 dp gap above it, and no other side changes.
            outRect.top = dpToPx(CoreApplication.application, 12f)
        }
    }

    private fun showErrorText(msg: String) {
        emptyText?.text = msg
    }
}
