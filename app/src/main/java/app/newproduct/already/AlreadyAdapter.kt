/*
 * Binds each AlreadyModel row into the ProductDetailBinding2 views: a year header shown only when
 * the row asks for it, a today badge, a cover color, the date, title and price texts, and a main
 * image loaded later through a post. Row ids come from itemId so the RecyclerView can match rows
 * across list updates.
 */
package app.newproduct.already

import android.view.View
import app.base.BaseBindingAdapter
import app.extension.dpToPx
import app.extension.setMarginTop
import app.extension.setMargins
import app.extension.setVisibleOrGone
import com.bh.gpcs.CoreApplication
import com.bh.gpcs.R
import app.ui.binding.ProductDetailBinding2
import com.bh.gpcs.model.AlreadyModel
import com.bh.gpcs.view.utils.GlideLoaderUtil
import com.bh.gpcs.view.utils.setSpacedText
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class AlreadyAdapter : BaseBindingAdapter<AlreadyModel>(R.layout.V) {
    override fun convertItem(holder: BaseViewHolder, item: AlreadyModel, view: View) {
        applyBindingItem(ProductDetailBinding2.bind(view), item, holder.adapterPosition)
    }

    private fun applyBindingItem(binding: ProductDetailBinding2, item: AlreadyModel, adapterPosition: Int) {
        renderActions(binding, item, adapterPosition)
        renderBadgeTwo(binding, item)
        renderCoverColor(binding, item)
        binding.nameText.text = item.dateStr
        // post queues the image load on the view's message queue, so it runs after this bind has
        // returned rather than inside it.
        binding.bottomLayout.post {
            loadItemImage(binding, item)
        }
        binding.statusText.setSpacedText(item.itemTitle.orEmpty())
        // priceType 1, 2 and 3 each pick their own label; any other value falls through to the
        // no-quote label.
        val priceLabel = when (item.priceType) {
            1 -> "最低"
            2 -> "参考价"
            3 -> "预估价"
            else -> "暂无渠道报价"
        }
        // A null price is shown as 0 next to whichever label was picked.
        binding.priceView.setPrice(item.price ?: 0L, priceLabel)
    }

    private fun renderActions(binding: ProductDetailBinding2, item: AlreadyModel, position: Int) {
        // When the year header is hidden, the container's margins are left as they were; they are
        // only set below.
        if (!item.isShowYear) {
            binding.tagsContainer.setVisibleOrGone(false)
            return
        }
        binding.tagsContainer.setVisibleOrGone(true)
        binding.descriptionText.text = item.yearStr
        // The first adapter position gets a 20dp top margin and every later header gets 32dp, so
        // the top header sits 12dp closer to the list's top edge.
        val topMargin = if (position == 0) 20F else 32F
        binding.tagsContainer.setMarginTop(dpToPx(CoreApplication.application, topMargin))
        binding.tagsContainer.setMargins(bottom = dpToPx(CoreApplication.application, 10F))
    }

    private fun renderBadgeTwo(binding: ProductDetailBinding2, item: AlreadyModel) {
        // The badge is shown exactly when isShowTodayTag is true and gone otherwise.
        if (item.isShowTodayTag) {
            binding.badgeTwo.setVisibleOrGone(true)
        } else {
            binding.badgeTwo.setVisibleOrGone(false)
        }
    }

    private fun renderCoverColor(binding: ProductDetailBinding2, item: AlreadyModel) {
        // The cover shows one of two color resources, chosen by isToday.
        if (item.isToday) {
            binding.coverImage.setImageResource(R.color.h)
        } else {
            binding.coverImage.setImageResource(R.color.t)
        }
    }

    private fun loadItemImage(binding: ProductDetailBinding2, item: AlreadyModel) {
        val imageUrl = item.itemMainPic.orEmpty()
        val context = binding.avatar.context
        GlideLoaderUtil.loadImage(context, imageUrl, binding.avatar)
    }

    override fun getItemId(position: Int): Long {
        // The id is the hash of itemId widened to Long; with a null itemId, position 3 gets id 3,
        // and any position at or beyond data.size gets -1.
        return if (position < data.size) data[position].itemId?.hashCode()?.toLong() ?: position.toLong() else -1L
    }

    init {
        // RecyclerView only accepts a stable-id change before observers are registered, so it is
        // set at construction, before the adapter is attached.
        setHasStableIds(true)
    }
}
