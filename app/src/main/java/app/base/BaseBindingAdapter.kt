/*
 * Base list adapter that forwards each BaseQuickAdapter bind to convertItem and implements
 * LoadMoreModule to get the library's load-more support.
 */
package app.base

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.chad.library.adapter.base.module.LoadMoreModule

/**
 * 列表适配器基类，封装 BaseQuickAdapter 之上的统一绑定逻辑。
 * 子类实现 [convertItem] 完成具体视图赋值。
 */
abstract class BaseBindingAdapter<T>(
    layoutResId: Int
) : BaseQuickAdapter<T, BaseViewHolder>(layoutResId), LoadMoreModule {

    /**
     * Adds holder.itemView as a third argument for subclasses.
     */
    override fun convert(holder: BaseViewHolder, item: T) {
        convertItem(holder, item, holder.itemView)
    }

    abstract fun convertItem(holder: BaseViewHolder, item: T, itemView: View)
}
