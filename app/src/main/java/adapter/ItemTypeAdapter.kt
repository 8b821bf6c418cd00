/*
 * Binds a list whose data rows all use one layout, registered under view type -99, and can add a
 * header layout under -100. Rows of type -99 go to the subclass's convert, or to onBindPayload for
 * partial updates. Every other view type falls through to RecyclerBaseAdapter.
 */
package adapter

import app.meta.LayoutRes
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import model.ListItem
import kotlin.jvm.JvmOverloads

/**
 * 联合类型的adapter
 */
abstract class ItemTypeAdapter<T : ListItem, VH : BaseViewHolder> @JvmOverloads constructor(
    @LayoutRes val layoutResId: Int,
    data: List<T>? = null
) : RecyclerBaseAdapter<T, VH>(data) {

    init {
        // -99 为 layoutResId 对应的条目类型，由 convert 绑定
        addItemType(-99, layoutResId)
    }

    constructor(
        @LayoutRes layoutResId: Int,
        @LayoutRes headerLayoutRes: Int,
        data: List<T>? = null
    ) : this(layoutResId, data) {
        setHeaderLayoutRes(headerLayoutRes)
    }

    abstract fun convert(helper: VH, item: T)


    open fun onBindPayload(helper: VH, item: T, payloads: List<Any>) {}

    override fun onBindViewHolder(holder: VH, position: Int, payloads: List<Any>) {
        // Empty payloads mean a full rebind, so this delegates to the two-argument overload
        // instead of onBindPayload.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            if (holder.itemViewType == -99) {
                // Subtracting headerLayoutCount turns the adapter position into a data index; with
                // one header, position 3 reads item 2.
                onBindPayload(holder, getItem(position - headerLayoutCount), payloads)
            } else {
                super.onBindViewHolder(holder, position, payloads)
            }
        }
    }

    fun setHeaderLayoutRes(@LayoutRes layoutResId: Int) {
        addItemType(-100, layoutResId)
    }

    override fun isFixedViewType(viewType: Int): Boolean {
        // Adds -99 to whatever the base class already treats as fixed.
        return super.isFixedViewType(viewType) || viewType == -99
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        if (holder.itemViewType == -99) {
            convert(holder, getItem(position - headerLayoutCount))
        } else {
            super.onBindViewHolder(holder, position)
        }
    }


}
