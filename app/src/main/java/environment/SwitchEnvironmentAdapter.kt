/*
 * Adapter for the environment switch list; each row binds one SwitchEnvironmentModel, and items
 * and setItems expose the adapter's data and replace it.
 */
package environment

import android.view.View
import app.base.BaseBindingAdapter
import app.extension.setVisibleOrGone
import app.ui.binding.LinearTextBinding
import com.bh.gpcs.R
import com.bh.gpcs.model.SwitchEnvironmentModel
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * 环境列表：名称与域名，选中行显示标记。
 */
class SwitchEnvironmentAdapter : BaseBindingAdapter<SwitchEnvironmentModel>(R.layout.e0) {

    val items: MutableList<SwitchEnvironmentModel>
        get() = data

    fun setItems(list: List<SwitchEnvironmentModel>) = setList(list)

    override fun convertItem(helper: BaseViewHolder, item: SwitchEnvironmentModel, itemView: View) {
        val itemBinding = LinearTextBinding.bind(itemView)
        // One text view shows both values, the name on the first line and the domain on the
        // second.
        itemBinding.textView.text = "${item.showName}\n${item.domainName}"
        itemBinding.divider.setVisibleOrGone(item.currentSelect)
    }
}
