/*
 * Grid RecyclerView that picks a layout manager from the attributes, inflates optional header and
 * footer views, and builds a single adapter on demand. initAdapter creates the adapter only once
 * and attaches header and footer through attachHeadAndFoot; resetAdapter discards it so the next
 * initAdapter builds a new one.
 */
package ui.recycler

import android.content.Context
import android.util.AttributeSet
import app.recycler.BaseRecyclerAdapter
import app.recycler.HolderBlock
import com.bh.base.view.rec.layoutmanager.AutoGridLayoutManager
import com.bh.base.view.rec.layoutmanager.CustomGridLayoutManager

@Suppress("MemberVisibilityCanBePrivate")
open class PubRecyclerView(context: Context, attrs: AttributeSet?) : AbstractGridRecyclerView(context, attrs) {
    var adapt: BaseRecyclerAdapter<*>? = null

    /**
     * 根据属性设置LayoutManager，并初始化头部和尾部
     */
    override fun setupLayoutManager() {
        if (gridOrientation) {
            // Horizontal orientation uses AutoGridLayoutManager; otherwise CustomGridLayoutManager
            // gets only the context and column count.
            layoutManager = AutoGridLayoutManager(context, gridColumn, HORIZONTAL, false)
        } else {
            layoutManager = CustomGridLayoutManager(context, gridColumn)
        }

        // 初始化头部或者尾部
        if (headViewID != -1) {
            headView = inflateView(headViewID)
        }
        if (foodViewID != -1) {
            foodView = inflateView(foodViewID)
        }
    }

    /**
     * 将Header和Footer 与开发者定义的Adapter结合
     */
    fun attachHeadAndFoot() {
        adapt?.setNotifyEnable(false)
        adapt?.onAttachedToRecyclerView(this)
        // Header and footer are added after setAdapter, on the adapter now attached to this view.
        setAdapter(adapt)
        if (headViewID != -1 && headView != null) {
            headView?.let { adapt?.addHeaderView(it) }
        }
        if (foodViewID != -1 && foodView != null) {
            foodView?.let { adapt?.addFooterView(it) }
        }
    }

    class PubAdapter<T>(ctx: Context, l: Int) : BaseRecyclerAdapter<T>(ctx, l)

    /**
     * 初始化Adapter方法(可以外部调用)
     * @param holderBlock 回调
     * @param list 数据源
     */
    fun <DataType> initAdapter(
        holderBlock: HolderBlock,
        list: List<DataType>?,
        vararg layoutID: Int
    ) {
        if (layoutID.isNotEmpty()) {
            // Only the last given layout id is used; with none, itemViewID keeps the value from
            // XML or from an earlier call.
            this.itemViewID = layoutID[layoutID.size - 1]
        }
        //未设置layout（未传入layoutID，XML中也未设置itemViewLayout属性）
        if (itemViewID == -1) {
            throw RuntimeException("PubRecyclerview 没有设置layoutID、或在XML中设置itemViewLayout属性........")
        }
        //仅在Adapter未创建时初始化
        if (adapt == null) {
            val adapter: BaseRecyclerAdapter<DataType> = PubAdapter(context, itemViewID)
            adapter.setHolderBlock(holderBlock)
            // The list is copied into a new mutable list, and a null or empty list becomes an
            // empty ArrayList.
            adapter.setList(if (!list.isNullOrEmpty()) list.toMutableList() else ArrayList())
            adapt = adapter
            attachHeadAndFoot()
        }
    }

    /**
     * 重置Adapter内部的数据
     * @param holderBlock  回调
     * @param list 数据源
     */
    fun <DataType> resetAdapter(
        holderBlock: HolderBlock,
        list: List<DataType>?,
        vararg layoutID: Int
    ) {
        adapt?.data?.clear()
        adapt = null
        if (layoutID.isNotEmpty()) {
            // Forwards only the first layout id, whereas initAdapter on its own would keep the
            // last.
            initAdapter(holderBlock, list, layoutID[0])
        } else {
            initAdapter(holderBlock, list)
        }
    }
}
