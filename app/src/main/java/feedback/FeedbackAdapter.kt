/*
 * Feeds the feedback image grid. The owner edits rows by index through removeItem, addItem and
 * replaceItem, and learns of delete taps through onRemove.
 */
package feedback

import android.view.View
import app.base.BaseBindingAdapter
import app.extension.setSingleClickListener
import app.extension.setVisibleOrGone
import app.ui.binding.ItemAvatarBinding
import com.bh.gpcs.R
import com.bh.gpcs.model.FeedbackModel
import com.bh.gpcs.view.utils.GlideLoaderUtil
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * 反馈图片网格：添加按钮（资源 id）与已选图片（Uri），已选图片带删除角标。
 */
class FeedbackAdapter(private val onRemove: (Int) -> Unit) : BaseBindingAdapter<FeedbackModel>(R.layout.N) {

    val items: MutableList<FeedbackModel>
        get() = data

    fun removeItem(index: Int) = removeAt(index)

    fun addItem(index: Int, model: FeedbackModel) = addData(index, model)

    fun replaceItem(index: Int, model: FeedbackModel) = setData(index, model)

    override fun convertItem(helper: BaseViewHolder, item: FeedbackModel, itemView: View) {
        val itemBinding = ItemAvatarBinding.bind(itemView)
        GlideLoaderUtil.loadImage(context, item.imagePath, itemBinding.roundImage)
        // isAdd rows get no delete badge, so only chosen images can be removed.
        itemBinding.image.setVisibleOrGone(!item.isAdd)
        itemBinding.image.setSingleClickListener {
            // The position is read at tap time, so earlier removals are taken into account; -1
            // means the row is no longer bound, and nothing is reported.
            val position = helper.bindingAdapterPosition
            if (position != -1) onRemove(position)
        }
    }
}
