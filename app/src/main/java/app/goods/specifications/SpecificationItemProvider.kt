/*
 * Draws each specification value as a grid cell whose look follows its isSelect flag, so the
 * dialog only has to flip the flag and rebind the row.
 */
package app.goods.specifications

import android.graphics.Color
import android.view.View
import app.base.BaseBindingAdapter
import app.extension.setVisibleOrGone
import com.bh.gpcs.R
import app.ui.binding.ImageLabelItemBinding
import com.bh.gpcs.model.SpecificationClassificationModel
import com.bh.gpcs.view.utils.applyMediumTypeface
import com.bh.gpcs.view.utils.applyRegularTypeface
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class SpecificationItemProvider : BaseBindingAdapter<SpecificationClassificationModel>(R.layout.c0) {
    override fun convertItem(holder: BaseViewHolder, item: SpecificationClassificationModel, view: View) {
        val binding = ImageLabelItemBinding.bind(view)
        // Both branches set the background, colour, typeface and icon, so a recycled view never
        // keeps the previous item's selected look.
        if (item.isSelect) {
            binding.content.setBackgroundResource(R.drawable.o)
            binding.tvTitle.setTextColor(Color.parseColor("#247BFF"))
            binding.tvTitle.applyMediumTypeface()
            binding.ivSelectIcon.setVisibleOrGone(true)
        } else {
            binding.content.setBackgroundResource(R.drawable.w)
            binding.tvTitle.setTextColor(Color.parseColor("#222222"))
            binding.tvTitle.applyRegularTypeface()
            binding.ivSelectIcon.setVisibleOrGone(false)
        }
        // A null title shows as empty text.
        binding.tvTitle.text = item.title ?: ""
    }
}
