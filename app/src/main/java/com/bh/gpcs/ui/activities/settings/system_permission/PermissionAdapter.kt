/*
 * Binds each SystemPermissionModel into the image_text row layout, putting name in subtitleText
 * and describe in titleText, and opens the matching explanation page when the row is tapped.
 */
package com.bh.gpcs.ui.activities.settings.system_permission

import android.view.View
import app.base.BaseBindingAdapter
import com.bh.gpcs.R
import app.ui.binding.ImageTextBinding
import com.bh.gpcs.model.SystemPermissionModel
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import app.extension.setSingleClickListener

class PermissionAdapter : BaseBindingAdapter<SystemPermissionModel>(R.layout.image_text)  {



    override fun convertItem(helper: BaseViewHolder, item: SystemPermissionModel, view: View) {
        ImageTextBinding.bind(view).apply {
            this.subtitleText.text=item.name
            this.titleText.text=item.describe
            // The whole row is the click target, and the item's type is what picks the explanation
            // page.
            root.setSingleClickListener {
                openIntroduce(item)
            }
        }
    }

    /**
     * 跳转说明页
     */
    private fun openIntroduce(item: SystemPermissionModel) {
        SystemPermissionIntroduceActivity.navigate(item.type)
    }
}
