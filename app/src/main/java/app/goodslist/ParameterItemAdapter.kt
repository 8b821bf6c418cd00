/*
 * Binds each PropertyModel into a summary row that shows its parameter name and value, with null
 * fields shown as empty text. The textColor constructor value is passed to setWidthByChars on the
 * name view.
 */
package app.goodslist

import android.view.View
import app.base.BaseBindingAdapter
import app.ui.binding.SummaryRowBinding
import com.bh.gpcs.R
import com.bh.gpcs.model.PropertyModel
import com.bh.gpcs.view.utils.setWidthByChars
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class ParameterItemAdapter(private val textColor: Int) :
    BaseBindingAdapter<PropertyModel>(R.layout.Y) {

    override fun convertItem(holder: BaseViewHolder, item: PropertyModel, binding: View) {
        binding.let {
            val s = SummaryRowBinding.bind(it)
            s.tvName.let { titleText ->
                titleText.setWidthByChars(textColor)
                titleText.text = item.parameterName ?: ""
            }
            s.titleText.text ="${item.parameterValue ?: ""}"
        }
    }
}
