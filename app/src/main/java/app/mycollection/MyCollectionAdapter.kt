/*
 * Binds each favorited product to a swipeable row showing its image, its title, and either a price
 * block with a price-change tag or an off-shelf notice, chosen by the item's status. Clicks on the
 * info area and on the titleText view go to the Listener supplied by the owning screen, which does
 * the navigation or the unfavorite request. Stable ids derived from the sku id let RecyclerView
 * keep row identity when the data changes.
 */
package app.mycollection

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseBindingAdapter
import app.extension.dpToPx
import app.extension.setSingleClickListener
import app.extension.setVisibleOrGone
import app.ui.MoneyFormatter
import com.bh.gpcs.CoreApplication
import com.bh.gpcs.R
import app.ui.binding.SwipeProductItemBinding
import com.bh.gpcs.model.MyCollectionListModel
import com.bh.gpcs.view.utils.FontManager
import com.bh.gpcs.view.utils.GlideLoaderUtil
import com.bh.gpcs.view.utils.setSpacedText
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mcxtzhang.swipemenulib.SwipeMenuLayout
import kotlin.math.abs

class MyCollectionAdapter(val listener: Listener) : BaseBindingAdapter<MyCollectionListModel>(R.layout.U) {


    init {
        // Stable ids only take effect together with the getItemId override below. This must be set
        // before the adapter is attached, because RecyclerView rejects the change once observers
        // are registered.
        setHasStableIds(true)
    }

    /**
     * Callbacks receive the adapter and the layout position so the caller can change the list
     * itself, for example with removeAt.
     */
    interface Listener {
        fun onSwipeMenuAction(adapter: MyCollectionAdapter, item: MyCollectionListModel, position: Int, swipeMenuLayout: SwipeMenuLayout)
        fun onItemClick(adapter: MyCollectionAdapter, item: MyCollectionListModel, position: Int, view: View)
    }

    @SuppressLint("SetTextI18n")
    override fun convertItem(holder: BaseViewHolder, item: MyCollectionListModel, view: View) {
        val binding = SwipeProductItemBinding.bind(view)
        val itemContext = binding.iconOne.context
        // A null picture URL becomes an empty string, and the 96dp size is converted to pixels for
        // the loader.
        GlideLoaderUtil.loadImageWithPlaceholder(itemContext, item.itemPic ?: "", binding.iconOne, dpToPx(CoreApplication.application, 96f))
        binding.stockText.setSpacedText(item.itemTitle ?: "")

        // Any status other than 1, including null, counts as unavailable. The title turns grey,
        // the price, subtitle and change tag are hidden, and oldPriceText is reused to show the
        // off-shelf notice.
        if (item.status != 1) {
            binding.stockText.setTextColor(Color.parseColor("#888888"))
            binding.priceView.setVisibleOrGone(false)
            binding.subtitleText.setVisibleOrGone(false)
            binding.detailsContainer.setVisibleOrGone(false)
            binding.oldPriceText.setVisibleOrGone(true)
            binding.oldPriceText.setText("此商品已下架")
        } else {
            binding.stockText.setTextColor(Color.parseColor("#222222"))
            binding.priceView.setVisibleOrGone(true)
            binding.subtitleText.setVisibleOrGone(true)
            binding.oldPriceText.setVisibleOrGone(false)
            // Price types 1 to 3 get a label. Any other value, including null, gets an empty
            // label, and a null price is shown as 0.
            val priceType = when (item.priceType) {
                1 -> "最低"
                2 -> "参考价"
                3 -> "预估价"
                else -> ""
            }
            binding.priceView.setPrice(item.price ?: 0L, priceType)
            val subtitle = item.outlinkTag ?: ""
            binding.subtitleText.text = subtitle

            // Every branch sets detailsContainer visibility, so recycled rows never keep a stale
            // tag. For priceChange = -1500, the second branch passes abs(-1500) = 1500 to
            // formatCents and shows it with a ¥ prefix in green. A positive change is shown in
            // red.
            when {
                item.priceChange == null || item.priceChange == 0L -> {
                    binding.detailsContainer.setVisibleOrGone(false)
                }

                (item.priceChange ?: 0) < 0 -> {
                    binding.detailsContainer.setVisibleOrGone(true)
                    binding.iconTwo.setImageResource(R.mipmap.s)
                    binding.tagText.text = "¥${MoneyFormatter.formatCents(abs(item.priceChange ?: 0L))}"
                    binding.tagText.setTextColor(Color.parseColor("#06AC4A"))
                    with(FontManager) { binding.tagText.applyFont(context) }
                }

                (item.priceChange ?: 0) > 0 -> {
                    binding.detailsContainer.setVisibleOrGone(true)
                    binding.iconTwo.setImageResource(R.mipmap.F)
                    binding.tagText.text = "¥${MoneyFormatter.formatCents(item.priceChange)}"
                    binding.tagText.setTextColor(Color.parseColor("#FC0F13"))
                    with(FontManager) { binding.tagText.applyFont(context) }
                }
            }
        }

        // holder.layoutPosition is read when the click happens, not at bind time, so it reflects
        // moves made since binding.
        binding.infoLayout.setSingleClickListener {
            listener.onItemClick(this, item, holder.layoutPosition, view)
        }

        binding.titleText.setSingleClickListener {
            listener.onSwipeMenuAction(this, item, holder.layoutPosition, binding.swipeLayout)
        }
    }

    /**
     * The id is the skuId hash, or the position when skuId is null. A position at or past
     * data.size, such as 5 with five items, returns NO_ID.
     */
    override fun getItemId(position: Int): Long {
        return if (position < data.size) {
            data[position].skuId?.hashCode()?.toLong() ?: position.toLong()
        } else {
            RecyclerView.NO_ID
        }
    }
}
