/*
 * Renders each home-page category row by binding the item view, loading the category image once
 * the icon has a laid-out size, and setting the label. Divider views are shown or hidden from the
 * row's layout position, so only the rows at the ends of the list show them.
 */
package app.homelist

import android.view.View
import app.base.BaseBindingAdapter
import com.bh.gpcs.R
import com.bh.gpcs.model.CategoryListModel
import com.bh.gpcs.view.utils.GlideLoaderUtil
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import app.ui.binding.ItemBinding2 as ItemCategoryBinding
import app.extension.setVisibleOrGone

/**
 * 首页分类列表适配器，渲染分类图与文字，并控制首尾间隔视图的显示。
 */
class CategoryAdapter : BaseBindingAdapter<CategoryListModel>(R.layout.R) {

    /**
     * 在控件完成布局后按其实际尺寸加载分类图。
     */
    private fun loadCategoryImage(item: CategoryListModel, binding: ItemCategoryBinding) {
        // A null categoryPic is passed as an empty string, and the icon's current width and height
        // are used as the target size.
        GlideLoaderUtil.loadPlaceholderImage(
            context,
            item.categoryPic ?: "",
            binding.icon,
            binding.icon.width,
            binding.icon.height
        )
    }

    override fun convertItem(
        helper: BaseViewHolder,
        item: CategoryListModel,
        view: View
    ) {
        // A new binding is built from the recycled item view on each bind, so every field set
        // below must be set again for every item.
        val binding = ItemCategoryBinding.bind(view)
        // Posting the load waits until the icon has been laid out, so its width and height are its
        // real size rather than zero.
        binding.icon.post {
            loadCategoryImage(item, binding)
        }
        // 更新文案
        binding.label.text = item.categoryName ?: ""
        data.size.let { size ->
            if (size > Int.MAX_VALUE) {
                binding.topDivider.setVisibleOrGone(helper.layoutPosition <= 1)
                binding.bottomDivider.setVisibleOrGone(helper.layoutPosition >= data.lastIndex - 1)
            } else {
                // In this branch, with five items only position 0 shows the top divider and only
                // position 4 (data.lastIndex) shows the bottom one.
                binding.topDivider.setVisibleOrGone(helper.layoutPosition == 0)
                binding.bottomDivider.setVisibleOrGone(helper.layoutPosition == data.lastIndex)
            }
        }
    }


}
