/*
 * Sets up the collection fragment's pull-refresh list and its skeleton loading screen. init
 * configures the adapter and RecyclerView, then builds a PullRefreshController with refresh
 * disabled and routes its state callback to onRefresh or onLoadMore. After that it prepares the
 * skeleton builder. showLoading and hideLoading keep track of loadingShown so that repeated calls
 * do not show or hide the skeleton twice. Paging state lives in pageLoader, which is read by
 * getPageSize and reset by refreshPage.
 */
package addproduct.collection

import android.content.Context
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ethanhua.skeleton.RecyclerViewSkeletonScreen as Dialog2
import app.extension.dpToPx
import app.widget.CircleRefreshHeader as RefreshHeaderView
import com.ethanhua.skeleton.Skeleton as LoadingDialogFactory
import app.pullrefresh.PullRefreshController
import app.pullrefresh.SmartRefreshBuilder
import com.bh.gpcs.CoreApplication
import com.bh.gpcs.R
import app.ui.binding.RefreshListBinding as FragmentMyAddProductCollectionBinding
import com.bh.gpcs.model.MyCollectionListModel

class CollectionRefresher(
    private val binding: FragmentMyAddProductCollectionBinding,
    private val adapter: MyCollectionAdapter,
    private val onRefresh: () -> Unit,
    private val onLoadMore: () -> Unit
) {
    private var pageLoader: PullRefreshController<MyCollectionListModel>? = null
    /**
     * Taken from the empty view so the error callback can write its message into it.
     */
    private var emptyText: TextView? = null

    /**
     * Set only in initBuilder; calling showLoading before init throws, because this property is
     * lateinit.
     */
    private lateinit var builder: Dialog2.Builder
    private var loadingView: Dialog2? = null
    private var loadingShown = false

    fun createEmptyView(): View {
        val view = LayoutInflater.from(
            binding.root.context
        ).inflate(R.layout.q0, null)

        emptyText = view.findViewById(R.id.C3)
        return view
    }

    fun createItemDecoration(): RecyclerView.ItemDecoration {
        // Removes the decoration at index 0, so an earlier 12dp top gap is not doubled when this
        // is called again.
        if (binding.rvList.getItemDecorationCount() > 0) {
            binding.rvList.removeItemDecorationAt(0)
        }
        return object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                // Every row gets a 12dp top gap, converted to pixels with dpToPx.
                outRect.top = dpToPx(CoreApplication.getContext(), 12f)
            }
        }
    }

    fun getPageSize(): Int {
        // Returns the loader's page if set, otherwise the builder's startPage, otherwise 0. With
        // no loader, both lookups are null, so the result is 0.
        return pageLoader?.page ?: pageLoader?.
            getRecyclerViewBuilder()?.
            startPage ?: 0
    }

    fun getPageLoader() = pageLoader

    fun init(context: Context) {
        // Change animations are turned off on both the adapter and the RecyclerView, so row
        // updates redraw without animating.
        adapter.setAnimationEnable(false)
        binding.rvList.setItemAnimator(null)

        pageLoader = SmartRefreshBuilder<MyCollectionListModel>()
            .setSmartRefreshLayout(binding.smartRefreshLayout)
            .setEnableRefresh(false)
            .setHeader(RefreshHeaderView(context))
            .build(context)
            .bindRecyclerView(binding.rvList)
            .setLayoutManager(LinearLayoutManager(context))
            .setItemDecoration(createItemDecoration())
            .setEmptyView(createEmptyView())
            .build(adapter)
            .setErrorCallback { emptyText?.text = it }
            .setStateCallback { isRefresh ->
                when (isRefresh) {
                    true -> onRefresh()
                    false -> onLoadMore()
                }
            }
            .setErrorCallback { emptyText?.text = it }

        // Runs after the loader is built, so the skeleton builder exists before showLoading is
        // first called.
        initBuilder()
    }

    fun initBuilder() {
        // The skeleton shows 10 shimmering placeholder rows of the given layout over the
        // RecyclerView, with a shimmer angle of 5 and a shimmer duration of 1000 ms.
        builder = LoadingDialogFactory.bind(binding.rvList).load(
            R.layout.G0
        )
            .adapter(adapter)
            .count(10)
            .shimmer(true)
            .angle(5)
            .duration(1000)
            .frozen(true)
    }

    fun refreshPage() {
        pageLoader?.resetPage()
    }

    /**
     * A replacement controller is used from then on by getPageSize, refreshPage and getPageLoader.
     */
    fun setPageLoader(loader: PullRefreshController<MyCollectionListModel>?) {
        pageLoader = loader
    }

    fun hideLoading() {
        // Does nothing unless the skeleton is currently shown.
        if (!loadingShown) return
        loadingShown = false
        loadingView?.hide()
    }

    fun showLoading() {
        if (loadingShown) return
        // The first call creates the skeleton with builder.show(), which also displays it. Later
        // calls reuse the same screen.
        loadingView ?: run {
            loadingView = builder.show()
            loadingShown = true
            return
        }
        loadingView?.show()
        loadingShown = true
    }
}
