/*
 * Binds each ComingModel row into ProductItemBinding2 views: a year header panel on items flagged
 * isShowYear, then the date, cover, title, reservation icon and an optional price. Row taps and
 * icon taps go back to the owner through the two constructor lambdas. The icon callback receives
 * the adapter and the current position, so the owner can read the row from data. After a request
 * finishes, the owner calls setAlarmState to swap that one icon in place without rebinding the
 * row. Stable ids come from getItemId below.
 */
package app.coming

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseBindingAdapter
import app.extension.dpToPx
import app.extension.setMarginTop
import app.extension.setMargins
import app.extension.setSingleClickListener
import app.extension.setVisibleOrGone
import app.ui.binding.ProductItemBinding2
import com.bh.gpcs.CoreApplication
import com.bh.gpcs.R
import com.bh.gpcs.model.ComingModel
import com.bh.gpcs.view.utils.GlideLoaderUtil
import com.bh.gpcs.view.utils.setSpacedText
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * 即将发布列表 Adapter。
 */
class ComingAdapter(
    private val onItem: (ComingModel) -> Unit,
    private val onAlarm: (ComingAdapter, Int) -> Unit,
) : BaseBindingAdapter<ComingModel>(R.layout.W) {

    init {
        // Stable ids depend on getItemId returning the same id for the same row, so RecyclerView
        // can match rows across list updates.
        setHasStableIds(true)
    }

    override fun convertItem(holder: BaseViewHolder, item: ComingModel, view: View) {
        val binding = ProductItemBinding2.bind(view)
        if (item.isShowYear) {
            binding.leftPanel.setVisibleOrGone(true)
            binding.tagText.text = item.yearStr
            // The first row's header gets a smaller top gap (20dp) than later year headers (32dp).
            // The bottom margin is 10dp in both cases.
            if (holder.adapterPosition == 0) {
                binding.leftPanel.setMarginTop(dpToPx(CoreApplication.application, 20f))
            } else {
                binding.leftPanel.setMarginTop(dpToPx(CoreApplication.application, 32f))
            }
            binding.leftPanel.setMargins(bottom = dpToPx(CoreApplication.application, 10f))
        } else {
            binding.leftPanel.setVisibleOrGone(false)
        }
        binding.titleText.text = item.releaseDate
        // The image load is posted to run after the card's current layout pass. A null picture is
        // passed on as an empty string.
        binding.cardLayout.post {
            GlideLoaderUtil.loadImage(binding.coverImage.context, item.itemMainPic ?: "", binding.coverImage)
        }
        binding.subtitleText.setSpacedText(item.itemTitle ?: "")
        if (item.itemReleaseReservationStatus == 1) {
            // Status 1 picks one icon and any other status picks the other; setAlarmState uses the
            // same mapping.
            binding.avatarImage.setImageResource(R.mipmap.l0)
        } else {
            binding.avatarImage.setImageResource(R.mipmap.k0)
        }
        binding.avatarImage.setSingleClickListener {
            // The position is read at click time, not bind time, so it reflects any moves since
            // the row was bound.
            onAlarm.invoke(this, holder.adapterPosition)
        }
        // A null or non-positive price hides the price view. For example, price 0 is hidden and
        // price 1 is shown.
        if ((item.price ?: 0) <= 0) {
            binding.priceView.setVisibleOrGone(false)
        } else {
            binding.priceView.setVisibleOrGone(true)
            // Types 1 and 2 get their own labels, while null and every other value share one
            // label.
            val priceSuffix = when (item.priceType) {
                1 -> "最低"
                2 -> "参考价"
                null -> "预估价"
                else -> "预估价"
            }
            binding.priceView.setPrice(
                item.price ?: 0,
                priceSuffix
            )
        }
        binding.root.setSingleClickListener {
            onItem.invoke(item)
        }
    }

    fun setAlarmState(rv: RecyclerView, position: Int, isEnable: Boolean) {
        // Only an attached, in-range row is updated. Otherwise nothing happens, and the row takes
        // its icon from itemReleaseReservationStatus at its next bind, so callers must update the
        // model as well.
        if (position >= 0 && position < data.size) {
            val holder = rv.findViewHolderForAdapterPosition(position) as? BaseViewHolder ?: return
            val itemView = holder.itemView
            val binding = ProductItemBinding2.bind(itemView)
            if (isEnable) {
                binding.avatarImage.setImageResource(R.mipmap.l0)
            } else {
                binding.avatarImage.setImageResource(R.mipmap.k0)
            }
        }
    }

    override fun getItemId(position: Int): Long {
        return if (position < data.size) {
            // The itemId hash is widened to Long, and a null itemId falls back to the position. A
            // position past the data gets -1.
            data[position].itemId?.hashCode()?.toLong() ?: position.toLong()
        } else {
            -1
        }
    }
}
