/*
 * Builds the pull-to-refresh list, its empty view and the skeleton placeholder for the coming
 * list. setup must run before anything else: it creates pager, emptyText and the lateinit builder,
 * so showDialog before setup throws. The pager routes refresh and load-more to the constructor
 * lambdas and writes error text into the empty view. fillPlaceholder and showDialog pair with
 * hideDialog around each load.
 */
package app.coming

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import app.pullrefresh.PullRefreshController
import app.pullrefresh.SmartRefreshBuilder
import app.ui.binding.RefreshRecyclerBinding as FragmentNewProductComingBinding
import app.widget.CircleRefreshHeader as ListHeaderView
import com.bh.gpcs.R
import com.bh.gpcs.model.ComingModel
import com.ethanhua.skeleton.RecyclerViewSkeletonScreen
import com.ethanhua.skeleton.Skeleton

/**
 * 即将发布列表 RecyclerView 构建辅助类。
 */
class ComingListHelper(
    private val binding: FragmentNewProductComingBinding,
    private val adapter: ComingAdapter,
    private val onRefresh: () -> Unit,
    private val onLoadMore: () -> Unit,
) {
    /**
     * Null until setup, and callers use ?. so pager calls made earlier are skipped.
     */
    var pager: PullRefreshController<ComingModel>? = null
    /**
     * Created on the first showDialog and reused afterwards.
     */
    private var loadingDialog: RecyclerViewSkeletonScreen? = null
    private var emptyText: TextView? = null
    private lateinit var builder: RecyclerViewSkeletonScreen.Builder

    fun setup(context: Context) {
        // createEmptyView runs inside this chain, so emptyText is set before the error callback
        // can fire.
        pager = SmartRefreshBuilder<ComingModel>()
            .setSmartRefreshLayout(binding.smartRefreshLayout)
            .setHeader(ListHeaderView(context))
            .build(context)
            .bindRecyclerView(binding.rView)
            .setFooterHeight(90f)
            .setNoMoreText("- 已经到底了 -")
            .setEmptyView(createEmptyView())
            .build(adapter)
            .setStateCallback { isRefresh -> if (isRefresh) onRefresh() else onLoadMore() }
            .setErrorCallback { emptyText?.text = it }

        // 初始化列表加载功能
        initRecycler()
    }

    /** 初始化列表加载占位的构建器。*/
    fun initRecycler() {
        // The skeleton covers rView with 50 rows, matching the 50 blank models from
        // fillPlaceholder.
        builder = Skeleton.bind(binding.rView)
            .load(R.layout.F0)
            .adapter(adapter)
            .count(50)
            .shimmer(true)
            .angle(5)
            .duration(1000)
            .frozen(true)
    }

    fun refreshPage() {
        pager?.resetPage()
    }

    fun fillPlaceholder() {
        val lis = ArrayList<ComingModel>()
        // Fills the adapter with 50 blank models so the list has rows behind the skeleton while
        // loading.
        for (index in 1..50) {
            lis.add(ComingModel())
        }
        adapter.setList(lis)
        showDialog()
    }

    fun hideDialog() {
        loadingDialog?.hide()
    }

    fun showDialog() {
        if (loadingDialog == null) {
            // The first call builds the skeleton screen from builder; later calls re-show the same
            // one.
            loadingDialog = builder.show()
        } else {
            loadingDialog?.show()
        }
    }

    fun createEmptyView(): View {
        // The view is inflated without a parent. emptyText is kept so that setErrorCallback
        // can change its text later.
        val emptyView = LayoutInflater.from(binding.root.context).inflate(R.layout.q0, null)
        emptyText = emptyView.findViewById(R.id.C3)
        return emptyView
    }
}
