/*
 * Runs the home feed as a two-column staggered list wired into pull-to-refresh by
 * SmartRefreshBuilder. Its state callback forwards refreshes to onRefresh and page loads to
 * onLoadMore, and failures write their message into the empty view. setup must run first, since it
 * creates pagingList, the layout manager and the lateinit skeleton builder that showLoading needs.
 * Scroll events add up a vertical distance and post a TabEvent each time that distance crosses a
 * 300 dp threshold in either direction; resetScroll clears that state.
 */
package app.category.home

import android.content.Context
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.extension.dpToPx
import app.homelist.HomeListAdapter
import app.pullrefresh.PullRefreshController
import app.pullrefresh.SmartRefreshBuilder
import app.ui.binding.FragmentHomeBinding
import com.bh.gpcs.CoreApplication
import com.bh.gpcs.R
import com.bh.gpcs.model.HomeListModel
import com.bh.gpcs.ui.activities.main.utils.NoScrollStaggeredLayoutManager
import com.bh.module_webview.ui.LoadH5WebViewActivity
import tab.TabEvent
import org.greenrobot.eventbus.EventBus
import com.ethanhua.skeleton.Skeleton
import com.ethanhua.skeleton.RecyclerViewSkeletonScreen
import app.widget.CircleRefreshHeader as RefreshHeader
import util.StringUtils

class HomeListController(
    private val binding: FragmentHomeBinding,
    private val homeAdapter: HomeListAdapter,
    private val onRefresh: () -> Unit,
    private val onLoadMore: () -> Unit
) {
    var pagingList: PullRefreshController<HomeListModel>? = null
    private var emptyTextView: TextView? = null
    var layoutManager: NoScrollStaggeredLayoutManager? = null
    /**
     * True only while the app bar's vertical offset is exactly 0, as set by the listener in
     * bindListeners.
     */
    var isAtTop = false
    private var lastScrollTime = 0L
    /**
     * Minimum gap between counted scroll events: 2 * 8 = 16 ms.
     */
    private val debounceMillis: Int = 2 * 8
    private var isPastThreshold = false
    /**
     * Running vertical scroll in pixels, clamped at 0 so scrolling up cannot make it negative.
     */
    private var scrollDistance = 0
    private val threshold: Int by lazy {
        dpToPx(CoreApplication.application, 300F)
    }
    private var loadingPopup: RecyclerViewSkeletonScreen? = null
    private lateinit var builder: RecyclerViewSkeletonScreen.Builder
    /**
     * 初始化列表、下拉刷新及加载占位
     */
    fun setup(context: Context) {
        bindListeners(context)
        layoutManager = NoScrollStaggeredLayoutManager(2, RecyclerView.VERTICAL, binding.easyRView).apply {
            // With no gap handling, the staggered layout does not reshuffle items to close gaps
            // between the two columns.
            gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
        }
        // 取消动画
        binding.easyRView.itemAnimator = null
        // 使用构建类创建下拉刷新列表
        pagingList = SmartRefreshBuilder<HomeListModel>()
            .setSmartRefreshLayout(binding.swipeRefreshLayout)
            .setHeader(RefreshHeader(context))
            .build(context)
            .bindRecyclerView(binding.easyRView)
            .setFooterHeight(75f)
            .setLayoutManager(layoutManager)
            .setItemDecoration(createItemOffsetDecoration())
            .setEmptyView(createEmptyView())
            .build(homeAdapter)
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
     * Prepares the skeleton without showing it: 30 rows of item_home_loading with shimmer, frozen
     * so the list cannot scroll while it is shown. showLoading calls show on the result.
     */
    private fun initLoadingBuilder() {
        //加载loading
        builder = Skeleton.bind(binding.easyRView)
            .load(R.layout.item_home_loading)
            .adapter(homeAdapter)
            .count(30)
            .shimmer(true)
            .angle(5)
            .duration(1000)
            .frozen(true)


    }

    private fun createItemOffsetDecoration(): RecyclerView.ItemDecoration {
        return object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                val position = parent.getChildAdapterPosition(view)
                // A negative position, meaning the view has no adapter position, gets no spacing.
                if (position < 0) return
                // 应用统一的间距设置
                applyItemSpacing(outRect)

            }
        }
    }

    /**
     * 创建空状态视图
     */
    private fun createEmptyView(): View {
        val emptyView =
            LayoutInflater.from(binding.root.context).inflate(R.layout.layout_list_empty, null)
        emptyTextView = emptyView.findViewById<TextView>(R.id.tv_empty)
        return emptyView
    }

    private fun bindListeners(context: Context) {

        // Opens the tapped item's detailUrl in the web view activity, logging it first when it is
        // not null; a null URL is still passed to launch.
        homeAdapter.setOnItemClickListener { adapter, _, position ->
            val model = adapter.data[position] as HomeListModel
            model.detailUrl?.let {
                StringUtils.logUrl(it)
            }
            LoadH5WebViewActivity.launch(
                context, model.detailUrl
            )
        }
        binding.appBarLayout.addOnOffsetChangedListener { _, verticalOffset ->
            try {
                // AppBarLayout reports 0 when fully expanded and negative values as it collapses,
                // so pull-to-refresh works only while the bar is fully expanded.
                binding.swipeRefreshLayout.setEnabled(verticalOffset >= 0)
                isAtTop = verticalOffset == 0
            } catch (e: Exception) {
            }
        }

        binding.easyRView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // 添加防抖逻辑
                val currentTime = System.currentTimeMillis()
                // Events that arrive within 16 ms of the last counted one are dropped together
                // with their dy, so scrollDistance sums only the counted events.
                if (currentTime - lastScrollTime < debounceMillis) {
                    return
                }
                lastScrollTime = currentTime
                scrollDistance = Math.max(scrollDistance + dy, 0) // 累加纵向滚动距离
                val isNowPastThreshold = scrollDistance > threshold
                // An event is posted only when the side changes. With a 900 px threshold, going
                // from 850 to 950 posts TabEvent(0, true) once, and scrolling back until the
                // clamped distance drops to 900 or below posts TabEvent(0, false).
                if (isNowPastThreshold != isPastThreshold) {
                    // 发送 EventBus 事件
                    EventBus.getDefault().post(
                        TabEvent(
                            0, isNowPastThreshold
                        )
                    )
                    isPastThreshold = isNowPastThreshold
                }


            }
        })


    }

    // 重置滚动状态
    fun resetScroll() {
        // Clears the distance without posting an event, so the next crossing is measured from
        // zero.
        scrollDistance = 0
        isPastThreshold = false
    }


    /**
     * 应用统一的 Item 间距设置
     */
    private fun applyItemSpacing(outRect: Rect) {

        outRect.left = dpToPx(CoreApplication.application, 6.5f)
        outRect.right = dpToPx(CoreApplication.application, 6.5f)
        outRect.bottom = dpToPx(CoreApplication.application, 20f)
    }

    fun hideLoading() {
        loadingPopup?.hide()
    }

    fun showLoading() {
        // The first call creates the skeleton from builder, which throws if setup has not
        // initialised it; later calls reuse the same screen.
        when (loadingPopup) {
            null -> {
                loadingPopup = builder.show()
            }

            else -> {
                loadingPopup?.show()
            }
        }
    }

    // ========== 外部方法 ==========

    fun getPagingItemCount(): Int {
        return pagingList?.getRecyclerViewBuilder()?.startPage?:0
    }
    fun getItemCount(): Int {
         // Returns a page number from pagingList, falling back to the builder's start page, or 0
         // when pagingList is null.
         return  pagingList?.getPage()?:getPagingItemCount()

    }

    /**
     * 刷新数据
     */
    fun refreshData() {
        pagingList?.resetPage()
    }
}
