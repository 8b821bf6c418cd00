/*
 * Holds switches for a SmartRefreshLayout and writes them onto it in build. Build then returns a
 * RecyclerViewBuilder linked back to this builder, through which the controller later reaches the
 * layout. The setters only store values, so they must run before build, and build throws if no
 * layout was given. The type parameter is only passed on to RecyclerViewBuilder.
 */
package app.pullrefresh

import android.content.Context
import com.bh.gpcs.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.header.MaterialHeader
import com.scwang.smart.refresh.layout.api.RefreshHeader

class SmartRefreshBuilder<T > {
    private var smartRefreshLayout: SmartRefreshLayout? = null

    private var enableRefresh = true

    /**
     * Separate from RecyclerViewBuilder.loadMoreEnabled: this flag switches the layout's own load
     * more, while that one switches the adapter's load-more module.
     */
    private var enableLoadMore = true

    /**
     * When null, build installs a MaterialHeader and also sets the header height and drag rate; a
     * custom header gets neither.
     */
    private var header: RefreshHeader? = null

    private var enableHeaderTranslation = true // 标签1: 内容跟随偏移

    private var enableFooterFollow = true // 标签2: 跟着内容滚动

    private var enableOverScroll = true // 标签3: 越界效果

    private var enableNestedScroll = true // 标签4: 嵌套滚动

    /**
     * Unlike the other switches, this one defaults to off.
     */
    private var enableScrollContent = false // 标签5: 启用滚动内容

    fun getSmartRefreshLayout() = smartRefreshLayout

    fun build(context: Context): RecyclerViewBuilder<T> {
        val refreshLayout = smartRefreshLayout ?: throw IllegalStateException(
            "SmartRefreshLayout must be set with withSmartRefreshLayout()"
        )

        // Every stored flag is applied on each build, and auto load more is always switched off.
        refreshLayout.apply {
            // 启用或禁用刷新功能
            setEnableRefresh(enableRefresh)
            // 禁用自动加载
            setEnableAutoLoadMore(false)
            // 启用或禁用加载更多功能
            setEnableLoadMore(enableLoadMore)
            // 设置是否启用内容跟随偏移
            setEnableHeaderTranslationContent(enableHeaderTranslation)
            // 设置是否跟着内容滚动
            setEnableFooterFollowWhenNoMoreData(enableFooterFollow)
            // 设置是否启用越界效果
            setEnableOverScrollDrag(enableOverScroll)
            // 设置是否启用滚动内容
            setEnableScrollContentWhenLoaded(enableScrollContent)
            // 设置是否启用嵌套滚动
            setEnableNestedScroll(enableNestedScroll)

            // 自定义 header
            header?.let {
                setRefreshHeader(it)
            } ?: run {
                // 设置头部高度
                setHeaderHeight(100f)
                // 设置拉伸倍数
                setDragRate(0.5f)
                // 默认样式
                setRefreshHeader(MaterialHeader(context).setColorSchemeResources(
                    R.color.x,
                    R.color.u,
                    R.color.A,
                    R.color.B,
                    R.color.s
                ))
            }
        }

        // The layout itself is not passed on; RecyclerViewBuilder and the controller reach it
        // through getSmartRefreshLayout on this builder.
        return RecyclerViewBuilder(context, this)
    }

    // 设置是否启用滚动内容
    fun setEnableScrollContent(enable: Boolean): SmartRefreshBuilder<T> = apply {
        enableScrollContent = enable
    }

    // 设置是否启用越界效果
    fun setEnableOverScroll(enable: Boolean): SmartRefreshBuilder<T> = apply {
        enableOverScroll = enable
    }

    // 设置是否启用加载更多
    fun setEnableLoadMore(enable: Boolean): SmartRefreshBuilder<T> = apply {
        enableLoadMore = enable
    }

    // 设置是否启用嵌套滚动
    fun setEnableNestedScroll(enable: Boolean): SmartRefreshBuilder<T> = apply {
        enableNestedScroll = enable
    }

    // 标签1: 内容跟随偏移
    fun setEnableHeaderTranslation(enable: Boolean): SmartRefreshBuilder<T> = apply {
        enableHeaderTranslation = enable
    }

    // 标签2: 跟着内容滚动
    fun setEnableFooterFollow(enable: Boolean): SmartRefreshBuilder<T> = apply {
        enableFooterFollow = enable
    }

    fun setEnableRefresh(enable: Boolean): SmartRefreshBuilder<T> = apply {
        enableRefresh = enable
    }

    // 自定义 header
    fun setHeader(headerView: RefreshHeader): SmartRefreshBuilder<T> = apply {
        header = headerView
    }

    fun setSmartRefreshLayout(refreshLayout: SmartRefreshLayout): SmartRefreshBuilder<T> = apply {
        // Must be called before build, which otherwise throws IllegalStateException.
        smartRefreshLayout = refreshLayout
    }
}
