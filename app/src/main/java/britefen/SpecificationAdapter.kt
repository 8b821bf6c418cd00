/*
 * Binds each specification classification item to a row. A selected item gets one background, a
 * blue medium-weight title and a visible select icon, while an unselected item gets another
 * background, a dark regular title and a hidden icon.
 */
package britefen

import android.graphics.Color
import android.view.View
import app.base.BaseBindingAdapter
import app.extension.setVisibleOrGone
import app.ui.binding.ItemBinding
import com.bh.gpcs.R
import com.bh.gpcs.model.SpecificationClassificationModel
import com.bh.gpcs.view.utils.applyMediumTypeface
import com.bh.gpcs.view.utils.applyRegularTypeface
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class SpecificationAdapter :
    BaseBindingAdapter<SpecificationClassificationModel>(R.layout.O) {
    override fun convertItem(
        holder: BaseViewHolder,
        item: SpecificationClassificationModel,
        itemView: View) {
        val view = ItemBinding.bind(itemView)
        // Both branches set the background, color, typeface and icon visibility, so a recycled row
        // never keeps the look of the item it showed before.
        if (item.isSelect) {
            view.content.setBackgroundResource(R.drawable.o)
            view.tvTitle.setTextColor(Color.parseColor("#247BFF"))
            view.tvTitle.applyMediumTypeface()
            view.ivSelectIcon.setVisibleOrGone(true)
        } else {
            view.content.setBackgroundResource(R.drawable.w)
            view.tvTitle.setTextColor(Color.parseColor("#222222"))
            view.tvTitle.applyRegularTypeface()
            view.ivSelectIcon.setVisibleOrGone(false)
        }
        // A null title shows as empty text.
        view.tvTitle.text = item.title ?: ""
    }
}
