/*
 * Binds each CategoryListModel to an item view, showing its name as spaced text and loading its
 * picture only after the image view has been measured.
 */
package app.search

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseBindingAdapter
import com.bh.gpcs.R
import app.ui.binding.ItemImageTextBinding
import com.bh.gpcs.model.CategoryListModel
import com.bh.gpcs.view.utils.GlideLoaderUtil
import com.bh.gpcs.view.utils.setSpacedText
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class CategoryAdapter : BaseBindingAdapter<CategoryListModel>(R.layout.Z) {
    init {
        // Stable ids let RecyclerView match rows across data changes; the ids come from getItemId
        // below.
        setHasStableIds(true)
    }

    private fun loadCategoryImage(item: CategoryListModel, itemBinding: ItemImageTextBinding) {
        // A missing picture URL is passed on as an empty string.
        GlideLoaderUtil.loadPlaceholderImage(
            context = context,
            url = item.categoryPic ?: "",
            target = itemBinding.ivImage,
            width = itemBinding.ivImage.width,
            height = itemBinding.ivImage.height
        )
    }



    override fun convertItem(helper: BaseViewHolder, item: CategoryListModel, view: View) {
        val itemBinding = ItemImageTextBinding.bind(view)
        //使用View.post()，等待ImageView测量出宽高后再加载图片
        itemBinding.ivImage.post {
            loadCategoryImage(item, itemBinding)
        }
        itemBinding.tvTitle.setSpacedText(item.categoryName ?: "")
    }



    override fun getItemId(position: Int): Long {
        return if (position < data.size) {
            // A row whose categoryId is set uses that id's hash; without one, the position is
            // used, so row 3 gets id 3.
            data[position].categoryId?.hashCode()?.toLong() ?: position.toLong()
        } else {
            RecyclerView.NO_ID
        }
    }


}
