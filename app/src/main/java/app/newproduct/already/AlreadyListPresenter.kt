/*
 * Wraps the fragment's RecyclerView and adapter with a pull-refresh controller and a skeleton
 * loading overlay. The controller's callbacks are turned into the fragment's lambdas: state
 * changes become onRefresh or onLoadMore, pages become onDataAdded, and errors set the empty
 * view's text. statusView and the lateinit builder are only assigned in setupRefreshLayout, so
 * that call must come before fillPlaceholders or any status update takes effect.
 */
package app.newproduct.already

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.pullrefresh.PullRefreshController
import app.pullrefresh.SmartRefreshBuilder
import com.bh.gpcs.R
import app.ui.binding.RefreshRecyclerBinding as FragmentNewProductAlreadyBinding
import com.bh.gpcs.model.AlreadyModel
import com.ethanhua.skeleton.RecyclerViewSkeletonScreen
import com.ethanhua.skeleton.Skeleton
import com.framework.lib_network.remote.ListData
import app.widget.CircleRefreshHeader as HeaderView

class AlreadyListPresenter(
    private val binding: FragmentNewProductAlreadyBinding,
    private val adapter: AlreadyAdapter,
    private val onRefresh: () -> Unit,
    private val onLoadMore: () -> Unit,
    private val onDataAdded: (ListData<AlreadyModel>) -> Unit
) {
    /**
     * lateinit, so showLoading fails if it runs before setupRefreshLayout has assigned this.
     */
    lateinit var builder: RecyclerViewSkeletonScreen.Builder
    var statusView: PullRefreshController<AlreadyModel>? = null
    var emptyTextView: TextView? = null
    private var loadingDialog: RecyclerViewSkeletonScreen? = null

    private fun createEmptyView(): View {
        // The empty view is inflated without a parent, and its text view is kept so error messages
        // can be written into it later.
        val emptyView = LayoutInflater.from(binding.root.context).inflate(R.layout.q0, null as ViewGroup?)
        emptyTextView = emptyView.findViewById(R.id.C3)
        return emptyView
    }

    fun setupRefreshLayout(context: Context) {
        // Configures a 90dp footer, the no-more text shown after the last page and the custom
        // empty view. It then registers the three callbacks that connect the controller back to
        // the fragment.
        val refreshController = SmartRefreshBuilder<AlreadyModel>()
            .setSmartRefreshLayout(binding.smartRefreshLayout)
            .setHeader(HeaderView(context))
            .build(context)
            .bindRecyclerView(binding.rView)
            .setFooterHeight(90F)
            .setNoMoreText("- 仅展示近6个月上市的新品 -")
            .setEmptyView(createEmptyView())
            .build(adapter)
            .setStateCallback { refresh -> dispatchLoad(refresh) }
            .setDataCallback { data -> forwardData(data) }
            .setErrorCallback { message -> showEmptyText(message) }
        // Until this assignment the fragment's statusView?. calls do nothing.
        statusView = refreshController
        initLoadingBuilder()
    }

    private fun initLoadingBuilder() {
        // The skeleton's count of 50 matches the 50 blank rows that fillPlaceholders puts into the
        // adapter. The shimmer runs with a 1000ms duration at angle 5.
        builder = Skeleton.bind(binding.rView)
            .load(R.layout.D0)
            .adapter(adapter)
            .count(50)
            .shimmer(true)
            .angle(5)
            .duration(1000)
            .frozen(true)
    }

    private fun dispatchLoad(refresh: Boolean) {
        if (refresh) {
            onRefresh()
        } else {
            onLoadMore()
        }
    }

    /**
     * Null pages are dropped here, so the fragment's cursor is not touched when a response carries
     * no data.
     */
    private fun forwardData(data: ListData<AlreadyModel>?) {
        data?.let { onDataAdded(it) }
    }

    private fun showEmptyText(message: String) {
        emptyTextView?.text = message
    }

    fun resetStatusView() {
        statusView?.resetPage()
    }

    fun fillPlaceholders() {
        // Replaces the adapter's whole list with 50 default models, so the skeleton has rows
        // underneath it until real data arrives.
        adapter.setList(ArrayList<AlreadyModel>().apply {
            for (i in 1..50) {
                add(AlreadyModel())
            }
        })
        showLoading()
    }

    fun hideLoading() {
        // Does nothing if the skeleton was never shown.
        loadingDialog?.hide()
    }

    private fun showLoading() {
        // The first call takes the overlay from builder.show(); later calls reuse it via show().
        val dialog = loadingDialog
        if (dialog == null) {
            loadingDialog = builder.show()
        } else {
            dialog.show()
        }
    }
}
