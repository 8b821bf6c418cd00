/*
 * Wires a pull-to-refresh list of collection items. setup builds a PullRefreshController around
 * the binding's refresh layout and RecyclerView, then prepares a shimmer placeholder builder. The
 * controller reports refresh or load-more through onRefresh and onLoadMore and passes loaded pages
 * to onDataAdded. Error messages go into the empty view's text. setup must run before showLoading,
 * because the placeholder builder is only assigned there. Before setup, refresh does nothing and
 * getTotalCount returns 0.
 */
package app.mycollection

import android.content.Context
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.extension.dpToPx
import com.ethanhua.skeleton.RecyclerViewSkeletonScreen as Dialog2
import com.ethanhua.skeleton.Skeleton
import app.pullrefresh.PullRefreshController
import app.pullrefresh.SmartRefreshBuilder
import app.widget.CircleRefreshHeader as RefreshHeaderView
import com.bh.gpcs.CoreApplication
import com.bh.gpcs.R
import app.ui.binding.RefreshHeaderListBinding
import com.bh.gpcs.model.MyCollectionListModel
import com.framework.lib_network.remote.ListData

class CollectionListView(
    private val binding: RefreshHeaderListBinding,
    private val adapter: MyCollectionAdapter,
    private val onRefresh: () -> Unit,
    private val onLoadMore: () -> Unit,
    private val onDataAdded: (ListData<MyCollectionListModel>) -> Unit
) {
    var pager: PullRefreshController<MyCollectionListModel>? = null
    /**
     * Text inside the empty view; the controller's error callback writes its messages here.
     */
    private var emptyText: TextView? = null
    private lateinit var builder: Dialog2.Builder
    private var loadingDialog: Dialog2? = null
    /**
     * Tracks whether placeholders are showing, so hideLoading only hides after a showLoading.
     */
    private var loadingShown = false

    private fun createEmptyView(): View {
        // Inflated with no parent, so the layout's root layout params are not applied here.
        val emptyView = LayoutInflater.from(binding.root.context).inflate(R.layout.layout_empty_view, null)
        emptyText = emptyView.findViewById(R.id.tv_empty_message)
        return emptyView
    }

    private fun createItemDecoration(): RecyclerView.ItemDecoration {
        // Drops the decoration at index 0 when one is attached, so a repeated setup does not stack
        // a second 12 dp top gap.
        if (binding.recyclerView.getItemDecorationCount() > 0) {
            binding.recyclerView.removeItemDecorationAt(0)
        }
        return ItemSpacingDecoration()
    }

    /**
     * Takes the controller's page, else its builder's startPage, else 0 when setup has not run.
     */
    fun getTotalCount(): Int = pager?.getPage() ?: pager?.recyclerViewBuilder?.startPage ?: 0

    fun setup(context: Context) {
        // Adapter and item animations are off, so reloaded pages appear without a transition.
        adapter.setAnimationEnable(false)
        binding.recyclerView.setItemAnimator(null)
        // Builds the controller in one chain: 88 footer height, linear layout, spacing decoration
        // and empty view, then the adapter. setStateCallback passes true for a refresh and false
        // for a load-more. setDataCallback drops null data before calling onDataAdded.
        this.pager = (
            SmartRefreshBuilder<MyCollectionListModel>()
                .setSmartRefreshLayout(binding.refreshLayout)
                .setHeader(RefreshHeaderView(context))
                .build(context)
                .bindRecyclerView(binding.recyclerView)
                .setFooterHeight(88f)
                .setLayoutManager(LinearLayoutManager(context))
                .setItemDecoration(createItemDecoration())
                .setEmptyView(createEmptyView())
                .build(adapter)
                .setErrorCallback { msg -> emptyText?.text = msg }
                .setStateCallback { isRefresh ->
                    if (isRefresh) onRefresh() else onLoadMore()
                }
                .setDataCallback { it?.let(onDataAdded) }
                .setErrorCallback { msg -> emptyText?.text = msg }
            )
        initLoadMore()
    }

    private fun initLoadMore() {
        // Ten placeholder rows from item_loading_placeholder, with a 1000 ms shimmer at a 5 degree
        // angle. frozen keeps the list from scrolling while they show. Only the builder is kept
        // here; showLoading displays it.
        builder = Skeleton
            .bind(binding.recyclerView)
            .load(R.layout.item_loading_placeholder)
            .adapter(adapter)
            .count(10)
            .shimmer(true)
            .angle(5)
            .duration(1000)
            .frozen(true)
    }

    fun refresh() {
        pager?.resetPage()
    }

    fun hideLoading() {
        if (loadingShown) {
            loadingShown = false
            loadingDialog?.hide()
        }
    }

    /**
     * Builds the placeholder screen on the first call and keeps it, and later calls re-show the
     * same instance. Throws if setup has not run, since builder is lateinit.
     */
    fun showLoading() {
        val dialog = loadingDialog
        if (dialog == null) {
            loadingDialog = builder.show()
            loadingShown = true
        } else {
            dialog.show()
            loadingShown = true
        }
    }

    class ItemSpacingDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            // Every item, the first one included, gets a 12 dp top offset, converted against the
            // application context on each layout pass.
            outRect.top = dpToPx(CoreApplication.Companion.getApplication(), 12f)
        }
    }
}
