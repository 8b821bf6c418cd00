/*
 * Binds each search result category row, showing its image and name. Selected rows get blue text,
 * a medium typeface and one background; other rows get dark text, a regular typeface and another.
 */
package app.search2

import android.graphics.Color
import android.view.View
import app.base.BaseBindingAdapter
import app.ui.binding.ItemCategoryBinding
import com.bh.gpcs.R
import com.bh.gpcs.model.SearchResultCategoryModel
import com.bh.gpcs.view.utils.GlideLoaderUtil
import com.bh.gpcs.view.utils.applyMediumTypeface
import com.bh.gpcs.view.utils.applyRegularTypeface
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * Adapter for search result categories; the selected category is highlighted.
 */
class CategoryItemAdapter : BaseBindingAdapter<SearchResultCategoryModel>(R.layout.a0) {

    override fun convertItem(
        holder: BaseViewHolder,
        item: SearchResultCategoryModel,
        view: View
    ) {
        val binding = ItemCategoryBinding.bind(view)
        GlideLoaderUtil.loadImage(context, item.categoryPic, binding.ivIcon)
        binding.tvTitle.text = item.categoryName ?: ""

        // Both branches set colour, typeface and background, so a recycled row never keeps the
        // previous item's selected look.
        if (item.isSelect) {
            binding.tvTitle.setTextColor(Color.parseColor("#247BFF"))
            binding.tvTitle.applyMediumTypeface()
            binding.container.setBackgroundResource(R.drawable.Z)
        } else {
            binding.tvTitle.setTextColor(Color.parseColor("#222222"))
            binding.tvTitle.applyRegularTypeface()
            binding.container.setBackgroundResource(R.drawable.a0)
        }
    }
}
