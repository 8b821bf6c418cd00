/*
 * Binds each HomeListModel to an item_home_list row through OrderItemBinding. The image loads once
 * the icon has been laid out. The vendor icon and the info row are shown or gone depending on
 * which texts are present. The price view gets the amount plus a label chosen from priceType.
 * Stable ids come from each row's skuId, so RecyclerView can match rows across data changes.
 */
package home

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseBindingAdapter
import app.extension.setVisibleOrGone
import app.ui.binding.OrderItemBinding
import com.bh.gpcs.R
import com.bh.gpcs.model.HomeListModel
import com.bh.gpcs.view.utils.GlideLoaderUtil
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class HomeListAdapter : BaseBindingAdapter<HomeListModel>(R.layout.item_home_list) {

    init {
        // Stable ids depend on getItemId below returning a consistent value for each item, which
        // it derives from skuId.
        setHasStableIds(true)
    }

    companion object {
        /**
         * Loads image according to current layout size.
         */
        private fun loadImage(binding: OrderItemBinding, item: HomeListModel) {
            // The icon's width is passed as both requested dimensions, so the image is requested
            // as a square of that width.
            GlideLoaderUtil.loadImageWithPlaceholder(
                context = binding.leftIcon.context,
                imageUrl = item.itemPic.orEmpty(),
                imageView = binding.leftIcon,
                requestWidth = binding.leftIcon.width,
                requestHeight = binding.leftIcon.width
            )
        }
    }

    override fun convertItem(holder: BaseViewHolder, item: HomeListModel, view: View) {
        val binding = OrderItemBinding.bind(view)
        // Posting delays the load until the view has been laid out; before layout its width is 0,
        // which would make both requested sizes 0.
        binding.leftIcon.post {
            loadImage(binding, item)
        }
        // OutlinkTag が空でなく「暂无」を含まない場合、ベンダーアイコンを表示する
        if (!item.outlinkTag.isNullOrBlank() && item.outlinkTag?.contains("暂无") != true) {
            binding.rightIcon.setVisibleOrGone(true)
        } else {
            binding.rightIcon.setVisibleOrGone(false)
        }
        // ── テキストフィールドを埋める ──
        binding.titleText.text = item.outlinkTag.orEmpty()
        binding.noteText.text = item.itemTitle.orEmpty()
        // タグ行：少なくとも1つのテキストがある場合にのみ表示する
        if (!item.countrySupplyText.isNullOrBlank() ||
            !item.thirtyDaysLowestText.isNullOrBlank()
        ) {
            binding.infoRow.setVisibleOrGone(true)
            binding.oldPriceText.text = item.countrySupplyText.orEmpty()
            binding.discountText.text = item.thirtyDaysLowestText.orEmpty()
        } else {
            binding.infoRow.setVisibleOrGone(false)
        }

        // Bind メイン価格 + タイプラベル
        val tagLabel = when (item.priceType) {
            1 -> "最低"
            2 -> "参考价"
            3 -> "预估价"
            else -> ""
        }

        // A missing price is passed to the price view as 0L.
        binding.priceView.setPrice(item.price ?: 0L, tagLabel)
    }

    override fun getItemId(position: Int): Long {
        return if (position < data.size) {
            // Items without a skuId fall back to their position, so their id changes if they move;
            // positions at or past data.size return NO_ID.
            data[position].skuId?.hashCode()?.toLong() ?: position.toLong()
        } else {
            RecyclerView.NO_ID
        }
    }
}
