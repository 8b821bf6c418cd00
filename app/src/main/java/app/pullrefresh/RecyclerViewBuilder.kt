/*
 * Collects list settings and, in build, applies them to the bound RecyclerView and to the
 * adapter's load-more module. It then wraps everything in a PullRefreshController, which keeps
 * this builder as its page store. It is normally reached from SmartRefreshBuilder.build, so the
 * refresh layout is already configured by then. bindRecyclerView and the other setters must come
 * before build, because build is where most of the values are read.
 */
package app.pullrefresh

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui2.LoadMoreFooterView
import com.chad.library.adapter.base.BaseQuickAdapter

class RecyclerViewBuilder<T> constructor( private val context: Context,
                                          private val smartRefreshBuilder: SmartRefreshBuilder<T>)
{
    var recyclerView: RecyclerView? = null

    private var layoutManager: RecyclerView.LayoutManager? = null

    private var itemDecoration: RecyclerView.ItemDecoration? = null

    private var emptyView: View? = null

    /**
     * Passed to the footer as its bottom margin.
     */
    private var footerHeight = 0f // 默认页脚高度

    private var footerColor = "#ffffff"  // 默认颜色

    private var noMoreText: String?  = null

    private var showFooterText = true  // 默认显示文本

    private var footer: LoadMoreFooterView? = null

    /**
     * Controls both the adapter's load-more module and whether PullRefreshController installs its
     * load-more listener.
     */
    var loadMoreEnabled = true

    var startPage = 0

    /**
     * Shared with PullRefreshController, which compares it with startPage to tell a refresh from a
     * load more.
     */
    var currentPage = 0

    fun build(adapter: BaseQuickAdapter<T, *>): PullRefreshController<T> {
        val recyclerView = this.recyclerView ?: throw IllegalStateException(
            "RecyclerView must be set with withRecyclerView()"
        )

        recyclerView.apply {
            // 设置布局管理器
            layoutManager = this@RecyclerViewBuilder.layoutManager
                ?: LinearLayoutManager(context)
            // 显示分割线
            itemDecoration?.let { addItemDecoration(it) }
            isVerticalScrollBarEnabled = false
            isHorizontalScrollBarEnabled = false

            val loadState = adapter.loadMoreModule
            loadState.isEnableLoadMore = loadMoreEnabled

            // 加载更多 尾部
            if (loadMoreEnabled) {
                // Footer settings are copied in here, so later setter calls do not reach the
                // footer, except setFooterHeight.
                val footerView = LoadMoreFooterView(
                    bgColor = footerColor,
                    bottomMargin = footerHeight,
                    showStatus = showFooterText,
                    endText = noMoreText,
                )
                loadState.loadMoreView = footerView
                footer = footerView
            } else {
                loadState.loadMoreComplete()
            }

            this.adapter = adapter
        }

        // The controller receives the empty view as set before this call; a view set afterwards is
        // not seen.
        return PullRefreshController(context, adapter, emptyView, smartRefreshBuilder, this)
    }

    // 设置底部页脚高度
    fun setFooterHeight(height: Float): RecyclerViewBuilder<T>  = apply {
        footerHeight = height
        // Before build the footer is still null, so the height is only stored for build to use.
        if (loadMoreEnabled) {
            footer?.setBottomMargin(height)
        }
    }

    // 无数据view
    fun setEmptyView(view: View): RecyclerViewBuilder<T>  = apply {
        emptyView = view
    }

    fun enableLoadMore(enabled:Boolean): RecyclerViewBuilder<T>  = apply {
        loadMoreEnabled = enabled
    }

    // 分割线
    fun setItemDecoration(decoration: RecyclerView.ItemDecoration) : RecyclerViewBuilder<T> = apply {
        itemDecoration = decoration
    }

    fun setLayoutManager(manager: RecyclerView.LayoutManager?) : RecyclerViewBuilder<T> = apply  {
        layoutManager = manager
    }

    fun setFooterColor(color: String) : RecyclerViewBuilder<T> = apply {
        footerColor = color
    }

    fun setNoMoreText(noMoreText: String) : RecyclerViewBuilder<T> = apply {
        this.noMoreText = noMoreText
    }

    fun setShowFooterText(show: Boolean) : RecyclerViewBuilder<T> = apply {
        showFooterText = show
    }

    fun resetStartPage(page: Int) : RecyclerViewBuilder<T> = apply  {
        // Both values move together, so the next result is handled as a refresh of the new start
        // page.
        startPage = page
        currentPage = page
    }

    fun bindRecyclerView(recyclerView: RecyclerView) : RecyclerViewBuilder<T> = apply  {
        this.recyclerView  = recyclerView
    }
}
