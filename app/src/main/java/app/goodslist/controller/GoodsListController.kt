/*
 * Runs a single-column goods list with pull-to-refresh built through SmartRefreshBuilder. Refresh
 * and load-more states go to the onRefresh and onLoadMore callbacks, errors put their message into
 * the empty view, and each item gets 12 dp of top spacing. setup must be called before
 * showLoading, because it initialises the lateinit skeleton builder. showLoading and hideLoading
 * share the isLoadingVisible flag, so a hide only reaches the skeleton after a show.
 */
package app.goodslist.controller

import android.content.Context
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.extension.dpToPx
import app.goodslist.GoodsListAdapter
import app.pullrefresh.PullRefreshController
import app.pullrefresh.SmartRefreshBuilder
import app.ui.binding.FragmentRefreshListBinding
import com.bh.gpcs.CoreApplication
import com.bh.gpcs.R
import com.bh.gpcs.model.GoodsModel
import com.ethanhua.skeleton.Skeleton as LoadingDialogFactory
import com.ethanhua.skeleton.RecyclerViewSkeletonScreen as Dialog2
import app.widget.CircleRefreshHeader as RefreshHeader

class GoodsListController(
    private val binding: FragmentRefreshListBinding,
    private val goodsListAdapter: GoodsListAdapter,
    private val onRefresh: () -> Unit,
    private val onLoadMore: () -> Unit
) {
    var pagingList: PullRefreshController<GoodsModel>? = null
    private var emptyTextView: TextView? = null
    private var loadingPopup: Dialog2? = null
    private lateinit var builder: Dialog2.Builder
    /**
     * Set by every showLoading call and cleared by the first hideLoading after it.
     */
    private var isLoadingVisible: Boolean = false

    fun getItemCount() :Int {
        // Returns the current page from pagingList, or 0 when pagingList or its page is null.
        return  pagingList?.getPage()?:0
    }
    fun setup(context: Context, isLoop: Boolean) {
        // 使用构建类创建下拉刷新列表
        pagingList = SmartRefreshBuilder<GoodsModel>()
            .setSmartRefreshLayout(binding.smartRefreshLayout)
            .setHeader(RefreshHeader(context))
            .build(context)
            .bindRecyclerView(binding.rvGoodsList)
            .setLayoutManager(
                LinearLayoutManager(context)
            )
            .setItemDecoration(createItemDecoration())
            .setEmptyView(createEmptyView())
            .build(goodsListAdapter)
            .setStateCallback { isRefresh ->
                if (isRefresh) {
                    onRefresh()
                } else {
                    onLoadMore()
                }
            }
            .setErrorCallback { data ->
                emptyTextView?.text = data
            }

        initLoadingBuilder()

    }
    /**
     * Prepares the skeleton without showing it: 10 rows of item_goods_loading with shimmer, frozen
     * so the list cannot scroll while it is displayed.
     */
    private fun initLoadingBuilder() {
        //加载loading
        builder = LoadingDialogFactory.bind(binding.rvGoodsList)
            .load(R.layout.item_goods_loading)
            .adapter(goodsListAdapter)
            .count(10)
            .shimmer(true)
            .angle(5)
            .duration(1000)
            .frozen(true)


    }

    private fun createItemDecoration(): RecyclerView.ItemDecoration {
        return object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                applyItemSpacing(outRect)
            }
        }
    }

    private fun createEmptyView(): View {
        val emptyView =
            LayoutInflater.from(binding.root.context).inflate(R.layout.layout_list_empty, null)
        // Kept so the error callback set in setup can write its message into this empty view.
        emptyTextView = emptyView.findViewById<TextView>(R.id.tv_empty)
        return emptyView
    }

    private fun applyItemSpacing(outRect: Rect) {
        // Only the top offset is set, so items are 12 dp apart and the first item also sits 12 dp
        // below the top of the list.
        outRect.top = dpToPx(CoreApplication.application, 12f)
    }

    /**
     * 刷新数据
     */
    fun refreshData() {
        pagingList?.resetPage()
    }

    fun hideLoading() {
        // Repeated calls, or a call before any showLoading, return without touching the skeleton.
        if (isLoadingVisible) {
            isLoadingVisible = false
        } else {
            return
        }
        loadingPopup?.hide()
    }


    fun showLoading() {
        when (loadingPopup) {
            null -> {
                // The first show creates the skeleton from builder; later calls reshow the same
                // screen.
                loadingPopup = builder.show()
                isLoadingVisible = true
            }

            else -> {
                loadingPopup?.show()
                isLoadingVisible = true
            }
        }
    }

}
