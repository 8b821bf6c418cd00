/*
 * Coordinates paged loading for a list: a pull-to-refresh on the SmartRefreshLayout and an adapter
 * load-more both only move the page number held by RecyclerViewBuilder. They then report through
 * the state callback, with true for a refresh and false for a load more, and leave the actual
 * fetch to the caller. The caller passes the result to showData or showError, which tell a refresh
 * from an append by comparing currentPage with startPage, so the page must not change between the
 * request and that call. Listeners are attached during construction. Consecutive empty load-more
 * pages are counted so that paging can end even when endPage is never set.
 */
package app.pullrefresh

import android.content.Context
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.framework.lib_network.remote.ListData
import com.scwang.smart.refresh.layout.api.RefreshLayout

class PullRefreshController<T> constructor(
    private val context: Context,
    private val adapter: BaseQuickAdapter<T, *>,
    private val emptyView: View?,
    private val smartRefreshBuilder: SmartRefreshBuilder<T>,
    @get:JvmName("recyclerViewBuilderValue") val recyclerViewBuilder: RecyclerViewBuilder<T>
) {
    private var emptyThreshold = 4  // 默认4页空数据触发
    /**
     * Counts consecutive load-more pages that came back empty; a non-empty page, resetPage and
     * ending the paging each set it back to zero.
     */
    private var emptyPageCount = 0

    private var stateCallback: ((Boolean) -> Unit)? = null
    private var dataCallback: ((ListData<T>?) -> Unit)? = null
    private var errorCallback: ((String) -> Unit)? = null

    init {
        setupRefresh()
        setupLoadMore()
    }

    fun getPage() = recyclerViewBuilder.currentPage
    /**
     * Same value as getPage(); the JVM name keeps this getter from clashing with that function.
     */
    val page: Int @JvmName("pageValue") get() = recyclerViewBuilder.currentPage
    fun getRecyclerViewBuilder() = recyclerViewBuilder
    fun getRecyclerView() = recyclerViewBuilder.recyclerView
    fun getSmartRefreshLayout() = smartRefreshBuilder.getSmartRefreshLayout()

    fun setEmptyThreshold(threshold: Int): PullRefreshController<T> {
        this.emptyThreshold = threshold
        return this
    }

    fun setDataCallback(block: (ListData<T>?) -> Unit): PullRefreshController<T> {
        this.dataCallback = block
        return this
    }

    fun setErrorCallback(block: (String) -> Unit): PullRefreshController<T> {
        this.errorCallback = block
        return this
    }

    /**
     * On the first page the refresh is closed as failed and the list is cleared behind the empty
     * view. On a later page the page number steps back by one, so the retried load more requests
     * the same page again.
     */
    fun showError(errorMsg: String  = "加载失败，请重试") {
        if (recyclerViewBuilder.currentPage == recyclerViewBuilder.startPage) {
            getSmartRefreshLayout()?.finishRefresh(false)
            emptyView?.let {
                adapter.setEmptyView(it)
                adapter.setList(arrayListOf())
            }
            errorCallback?.invoke(errorMsg)
        } else {
            recyclerViewBuilder.currentPage -= 1
            adapter.loadMoreModule.loadMoreFail()
        }
    }

    fun setStateCallback(block: (Boolean) -> Unit): PullRefreshController<T> {
        this.stateCallback = block
        return this
    }

    fun showData(data: ListData<T>?, emptyMsg: String = "暂无数据") {
        if (recyclerViewBuilder.currentPage == recyclerViewBuilder.startPage) {
            handleRefresh(data, emptyMsg)
        } else {
            handleLoadMore(data)
        }
    }

    fun finishLoading() {
        getSmartRefreshLayout()?.finishLoadMore()
    }

    fun resetPage() {
        recyclerViewBuilder.currentPage = recyclerViewBuilder.startPage
        emptyPageCount = 0  // 重置空页计数
    }

    fun setupLoadMore() {
        // Read once at construction, so enableLoadMore must be set on the builder before build.
        if (recyclerViewBuilder.loadMoreEnabled) {
            adapter.loadMoreModule.setOnLoadMoreListener {
                onLoadMore(this)
            }
        }
    }

    fun setupRefresh() {
        getSmartRefreshLayout()?.setOnRefreshListener {
            onRefresh(this, it)
        }
    }

    fun handleLoadMore(data: ListData<T>?) {
        val list = data?.list
        if (!list.isNullOrEmpty()) {
            adapter.addData(list)
            dataCallback?.invoke(data)
            // 有数据时重置空页计数
            emptyPageCount = 0
        } else {
            // 无数据时增加空页计数
            emptyPageCount++
        }

        // With the default threshold of 4, three empty pages each end in loadMoreComplete with the
        // count at 1, 2 and 3. The fourth raises it to 4, which ends the paging.
        val shouldFinishPage = when {
            data?.endPage == true -> true  // 基础条件：是最后一页
            list.isNullOrEmpty() && emptyPageCount >= emptyThreshold -> true  // 条件：连续空数据页
            else -> false
        }

        // 设置加载完成状态
        if (shouldFinishPage) {
            adapter.loadMoreModule.loadMoreEnd()
            emptyPageCount = 0  // 终止条件触发后重置计数
        } else {
            adapter.loadMoreModule.loadMoreComplete()
        }
    }

    fun handleRefresh(data: ListData<T>?, message: String) {
        // Reported as a successful refresh even when the result is empty; only showError passes
        // false.
        getSmartRefreshLayout()?.finishRefresh(true)
        if (data == null || data.list.isNullOrEmpty()) {
            emptyView?.let {
                adapter.setEmptyView(it)
                adapter.setList(arrayListOf())
            }
            errorCallback?.invoke(message)
        } else {
            data.list?.let { adapter.setList(it) }
            dataCallback?.invoke(data)
            data.endPage.takeIf { it }?.let {
                adapter.loadMoreModule.loadMoreEnd()
                emptyPageCount = 0
            } ?: adapter.loadMoreModule.loadMoreComplete()
        }
    }

    private fun onLoadMore(controller: PullRefreshController<T>) {
        // Advanced before the callback so the caller fetches the new page; showError undoes this
        // on failure.
        controller.recyclerViewBuilder.currentPage += 1
        controller.stateCallback?.invoke(false)
    }

    private fun onRefresh(controller: PullRefreshController<T>, refreshLayout: RefreshLayout) {
        controller.resetPage()
        controller.stateCallback?.invoke(true)
    }
}
