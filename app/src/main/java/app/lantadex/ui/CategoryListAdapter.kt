/*
 * Binds category rows that show an icon and a name, and gives RecyclerView stable ids built from
 * each row's categoryId.
 */
package app.lantadex.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bh.gpcs.R
import com.bh.gpcs.model.CategoryListModel
import com.bh.gpcs.view.utils.GlideLoaderUtil
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import app.base.BaseBindingAdapter
import app.ui.binding.ImageTextRowBinding

class CategoryListAdapter :
    BaseBindingAdapter<CategoryListModel>(R.layout.image_text_row) {

    init {
        // Stable ids depend on the getItemId override below.
        setHasStableIds(true)
    }

    override fun convertItem(holder: BaseViewHolder, item: CategoryListModel, view: View) {
        val binding = ImageTextRowBinding.bind(view)

        // 图标
        binding.ivImage.post {
            // The load is posted so ivImage has been measured, and its real width and height are
            // passed as the target size.
            GlideLoaderUtil.loadImageWithPlaceholder(
                context,
                item.categoryPic.orEmpty(),
                binding.ivImage,
                binding.ivImage.width,
                binding.ivImage.height
            )
        }

        // 文本
        binding.labelView.text = item.categoryName ?: ""
    }

    override fun getItemId(position: Int): Long {
        return if (position < data.size) {
            // A null categoryId falls back to the position, so row 3 gets id 3. Positions past the
            // data get NO_ID.
            data[position].categoryId?.hashCode()?.toLong() ?: position.toLong()
        } else {
            RecyclerView.NO_ID
        }
    }
}
