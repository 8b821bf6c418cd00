/*
 * Binds browse-history entries into list rows and sends row taps and add-button taps back to a
 * BrowseHistoryListener. convertItem loads the image and title, then shows either the price block
 * or an off-shelf prompt depending on status, and picks the checklist icon from inChecklist.
 * updateChecklistIcon swaps that icon in a row already on screen without rebinding it. getItemId
 * supplies the stable ids switched on in init.
 */
package app.history

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseBindingAdapter
import app.extension.dpToPx
import app.extension.setSingleClickListener
import app.extension.setVisibleOrGone
import app.ui.binding.ProfileBinding2
import com.bh.gpcs.CoreApplication
import com.bh.gpcs.R
import com.bh.gpcs.model.MyBrowseHistoryModel
import com.bh.gpcs.view.utils.GlideLoaderUtil
import com.bh.gpcs.view.utils.setSpacedText
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class BrowseHistoryAdapter(val listener: BrowseHistoryListener) :
    BaseBindingAdapter<MyBrowseHistoryModel>(R.layout.T) {

    init {
        // Stable ids depend on getItemId below returning the same id for an item across data
        // changes.
        setHasStableIds(true)
    }

    interface BrowseHistoryListener {
        fun onItemClick(
            adapter: BrowseHistoryAdapter,
            item: MyBrowseHistoryModel,
            position: Int,
            view: View
        )

        fun onAddClick(
            adapter: BrowseHistoryAdapter,
            item: MyBrowseHistoryModel,
            position: Int,
            binding: ProfileBinding2
        )
    }

    @SuppressLint("SetTextI18n")
    override fun convertItem(holder: BaseViewHolder, item: MyBrowseHistoryModel, view: View) {
        val binding = ProfileBinding2.bind(view)
        GlideLoaderUtil.loadImageWithPlaceholder(
            binding.ivImage.context,
            item.itemPic ?: "",
            binding.ivImage,
            CoreApplication.application.dpToPx(96f)
        )
        binding.tvTitle.setSpacedText(item.itemTitle ?: "")
        // Only status 1 shows the price, the add button and the comparison tag; any other value
        // greys the title and shows the off-shelf prompt instead.
        if (item.status == 1) {
            binding.tvTitle.setTextColor(Color.parseColor("#222222"))
            binding.tvPriceView.setVisibleOrGone(true)
            binding.layoutAdd.setVisibleOrGone(true)
            binding.tvComparisonQuantity.setVisibleOrGone(true)
            binding.tvPrompt.setVisibleOrGone(false)
            // priceType picks the label passed to setPrice; any value outside 1 to 3 gives an
            // empty label.
            val title = when (item.priceType) {
                1 -> "最低"
                2 -> "参考价"
                3 -> "预估价"
                else -> ""
            }
            binding.tvPriceView.setPrice(item.price ?: 0, title)
            binding.tvComparisonQuantity.text = item.outlinkTag ?: ""
        } else {
            binding.tvTitle.setTextColor(Color.parseColor("#888888"))
            binding.tvPriceView.setVisibleOrGone(false)
            binding.tvComparisonQuantity.setVisibleOrGone(false)
            binding.layoutAdd.setVisibleOrGone(false)
            binding.tvPrompt.setVisibleOrGone(true)
            binding.tvPrompt.text = "此商品已下架"
        }
        // holder.layoutPosition is read at tap time, not at bind time, so the listener gets the
        // row's current position.
        binding.root.setSingleClickListener {
            listener.onItemClick(this@BrowseHistoryAdapter, item, holder.layoutPosition, view)
        }
        if (item.inChecklist) {
            binding.avatar.setImageResource(R.mipmap.S)
        } else {
            binding.avatar.setImageResource(R.mipmap.R)
        }
        binding.layoutAdd.setSingleClickListener {
            // Items already in the checklist ignore the add tap; the listener receives the binding
            // so it can update this row directly.
            if (item.inChecklist) return@setSingleClickListener
            listener.onAddClick(this@BrowseHistoryAdapter, item, holder.layoutPosition, binding)
        }
    }

    fun updateChecklistIcon(recyclerView: RecyclerView, position: Int, isInCheckList: Boolean) {
        // Positions outside the current data are ignored.
        if (position < 0 || position >= data.size) return
        // If the row is not on screen, nothing changes here; that row takes its icon from
        // item.inChecklist the next time convertItem binds it.
        val viewHolder = recyclerView.findViewHolderForAdapterPosition(position) ?: return
        if (viewHolder !is BaseViewHolder) return
        val binding = ProfileBinding2.bind(viewHolder.itemView)
        val icon = if (isInCheckList) R.mipmap.S else R.mipmap.R
        binding.avatar.setImageResource(icon)
    }

    override fun getItemId(position: Int): Long {
        // The id is the hash of skuId; a null skuId falls back to the position, so position 3
        // gives 3, and any position past the data gives -1.
        return if (position < data.size) {
            data[position].skuId?.hashCode()?.toLong() ?: position.toLong()
        } else {
            -1
        }
    }
}
