/*
 * Binds browse-history entries into cells of a three-column grid and reports favorite-icon taps.
 * Each entry is drawn in one of two ways. A placeholder entry (emptyLayout) shows only a divider.
 * A product entry shows an image, a favorite icon, a title, a price or a fixed notice, and an
 * optional date label. The label's top margin comes from the entry's topHeight, which the view
 * model sets before the data arrives here. Taps go to the constructor callback. The caller can
 * then redraw a visible icon through setFavoriteIcon without rebinding the row.
 */
package browsehistory

import android.graphics.Color
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseBindingAdapter
import app.extension.dpToPx
import app.extension.setMarginTop
import app.extension.setSingleClickListener
import app.extension.setVisibleOrGone
import app.extension.setVisibleOrInvisible
import app.ui.ScreenUtils
import app.ui.binding.PriceItemBinding
import com.bh.gpcs.CoreApplication
import com.bh.gpcs.R
import com.bh.gpcs.model.HomeListModel
import com.bh.gpcs.model.MyBrowseHistoryModel
import com.bh.gpcs.view.utils.GlideLoaderUtil
import com.bh.gpcs.view.utils.setSpacedText
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class BrowseHistoryAdapter(
    private val clickListener: (adapter: BrowseHistoryAdapter, model: MyBrowseHistoryModel, position: Int) -> Unit
) : BaseBindingAdapter<MyBrowseHistoryModel>(R.layout.K) {


    /**
     * Every instance uses the one square size computed in the companion.
     */
    private val imageSize = Companion.IMAGE_SIZE

    companion object {
        val GAP_SIZE = CoreApplication.application.dpToPx(42f)
        val SCREEN_WIDTH = ScreenUtils.getScreenWidth(CoreApplication.application)
        // Three images per row
        val IMAGE_SIZE = ((SCREEN_WIDTH - GAP_SIZE) / 3f).toInt()
    }
    init {
        // Stable ids only take effect together with the getItemId override at the bottom of this
        // class.
        setHasStableIds(true)
    }

    private fun invokeFavoriteClick(item: MyBrowseHistoryModel, holder: BaseViewHolder) {
        // The position is read when the tap happens, not when the row was bound, so it follows any
        // moves made since binding.
        clickListener.invoke(
            this@BrowseHistoryAdapter, item, holder.adapterPosition
        )
    }

    override fun convertItem(holder: BaseViewHolder, item: MyBrowseHistoryModel, view: View) {
        val binding = PriceItemBinding.bind(view)
        if (item.emptyLayout) {
            binding.layoutLeft.setVisibleOrGone(false)
            binding.divider.setVisibleOrGone(true)
        }else{
            binding.layoutLeft.setVisibleOrGone(true)
            binding.divider.setVisibleOrGone(false)

            // A null picture becomes an empty path, and the requested size matches the square
            // cell.
            GlideLoaderUtil.loadImageWithPlaceholder(
                binding.imageRight.context,
                item.itemPic ?: "",
                binding.imageRight,
                imageSize,
                imageSize
            )

            // The favorite icon appears only for status 1 with a non-negative favoriteStatus. A
            // null favoriteStatus counts as -1 and hides the icon. favoriteStatus 1 picks one
            // image, and any other non-negative value picks the other.
            when (item.status) {
                1 -> {
                    if ((item.favoriteStatus ?: -1) >= 0) {
                        binding.imageLeft.setVisibleOrGone(true)

                        if (item.favoriteStatus == 1) {
                            binding.imageLeft.setImageResource(R.mipmap.v)
                        } else {
                            binding.imageLeft.setImageResource(R.mipmap.w)
                        }
                        // The listener is set again on every bind, so it captures the item
                        // currently bound to this recycled view.
                        binding.imageLeft.setSingleClickListener {
                            invokeFavoriteClick(
                                item, holder
                            )
                        }
                    } else {
                        binding.imageLeft.setVisibleOrGone(false)
                    }
                }

                else -> {
                    binding.imageLeft.setVisibleOrGone(false)
                }
            }
            binding.priceText.setSpacedText(item.itemTitle ?: "")
            binding.priceText.setTextColor(if (item.status == 1) Color.parseColor("#222222") else Color.parseColor("#888888"))

            // Items that are not active keep the price view invisible rather than gone, so it
            // still holds its space while the notice text is shown. A null price is shown as 0.
            if (item.status != 1) {
                binding.priceView.setVisibleOrInvisible(false)
                binding.nameText.setVisibleOrGone(true)
                binding.nameText.text = "此商品已下架"
            } else {
                binding.priceView.setVisibleOrInvisible(true)
                binding.nameText.setVisibleOrGone(false)
                binding.priceView.setPrice(item.price ?: 0L, "")
            }

            // A positive topHeight shows the label row with that many dp of margin. Rows that
            // share a grid row with a label get the same height but empty text, so the cells in
            // that row stay aligned.
            if (item.topHeight <= 0) {
                binding.discountText.setVisibleOrGone(false)
            } else {
                binding.discountText.setVisibleOrGone(true)
                binding.discountText.text = if (item.showTimeLabel) item.browseTimeStr else ""
                binding.discountText.setMarginTop(CoreApplication.application.dpToPx(item.topHeight))
            }
        }


    }


    fun setFavoriteIcon(
        rv: RecyclerView,
        index: Int,
        status: Int,
        listener: ((Model: HomeListModel) -> Unit)? = null
    ) {
        // Only a holder that is currently attached is updated; otherwise the call returns without
        // changes. A later bind redraws the icon from item.favoriteStatus, so that field decides
        // what an off-screen row will show.
        if (index >= 0 && index < data.size) {
            val holder = rv.findViewHolderForAdapterPosition(index) as? BaseViewHolder
                ?: return
            val binding = PriceItemBinding.bind(holder.itemView)

            val favResId = if (status == 1) {
                R.mipmap.v
            } else {
                R.mipmap.w
            }
            binding.imageLeft.setImageResource(favResId)
        }
    }

    override fun getItemId(position: Int): Long {
        // The id hashes skuId joined with browseTime, so the same product browsed at two different
        // times gets two different ids. If reading the item throws, the position is used instead,
        // and positions out of range give NO_ID.
        return if (position >= 0 && position < data.size) {
            try {
                val item = data[position]
                (item.skuId.toString() + item.browseTime.toString()).hashCode().toLong()
            } catch (e: Exception) {
                position.toLong()
            }
        } else {
            RecyclerView.NO_ID.toLong()
        }
    }
}
