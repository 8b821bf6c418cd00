/*
 * Binds each HomeListModel into a product row through ProductBinding. The favorite icon shows only
 * for a non-negative favoriteStatus. Its click goes to collectionClick or loginClick, and both
 * receive the item, its position and this adapter, so the handler can call updateCollectionIcon to
 * redraw just that row. Item ids come from each skuId hash.
 */
package app.homelist

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseBindingAdapter
import app.extension.setSingleClickListener
import app.extension.setVisibleOrGone
import app.ui.binding.ProductBinding
import com.bh.gpcs.R
import com.bh.gpcs.model.HomeListModel
import com.bh.gpcs.view.utils.CacheInfUtil
import com.bh.gpcs.view.utils.GlideLoaderUtil
import com.bh.gpcs.view.utils.setSpacedText
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class HomeListAdapter(
    /** 未登录时点击收藏的回调 */
    private val loginClick: (HomeListModel, Int, HomeListAdapter) -> Unit,
    /** 已登录时点击收藏的回调 */
    private val collectionClick: (HomeListModel, Int, HomeListAdapter) -> Unit
) : BaseBindingAdapter<HomeListModel>(R.layout.S) {

    init {
        // Required for the getItemId override to take effect; RecyclerView accepts this only
        // before the adapter has observers, hence the constructor.
        setHasStableIds(true)
    }

    override fun convertItem(holder: BaseViewHolder, item: HomeListModel, view: View) {
        val binding = ProductBinding.bind(view)

        // 图片加载（等待布局完成以获取宽度）
        binding.centerImage.post {
            val context = binding.centerImage.context
            val imageUrl = item.itemPic ?: ""
            GlideLoaderUtil.loadImageWithPlaceholder(context, imageUrl, binding.centerImage, binding.centerImage.width)
        }

        // 收藏图标
        val favoriteStatus = item.favoriteStatus ?: -1
        if (favoriteStatus >= 0) {
            setVisibleOrGone(binding.leftImage, true)
            if (favoriteStatus == 1) {
                binding.leftImage.setImageResource(R.mipmap.v)
            } else {
                binding.leftImage.setImageResource(R.mipmap.w)
            }
            binding.leftImage.setSingleClickListener {
                // Login is checked on each click, not at bind time, and layoutPosition is read
                // then too, so a row bound before login still takes the right path.
                if (CacheInfUtil.getInstance().isLoggedIn()) {
                    collectionClick(item, holder.layoutPosition, this)
                } else {
                    loginClick(item, holder.layoutPosition, this)
                }
            }
        } else {
            setVisibleOrGone(binding.leftImage, false)
        }

        // 商家图标：外链标签为空或包含“暂无”时隐藏
        val outlinkTag = item.outlinkTag
        if (outlinkTag.isNullOrBlank() ||
            outlinkTag.contains("暂无")
        ) {
            setVisibleOrGone(binding.rightImage, false)
        } else {
            setVisibleOrGone(binding.rightImage, true)
        }

        // 外链标签
        binding.nameText.text = item.outlinkTag ?: ""

        // 商品标题
        binding.statusText.setSpacedText(item.itemTitle ?: "")

        // 供应国家 + 30天最低价
        if (item.countrySupplyText.isNullOrBlank() && item.thirtyDaysLowestText.isNullOrBlank()) {
            setVisibleOrGone(binding.infoRow, false)
        } else {
            setVisibleOrGone(binding.infoRow, true)
            binding.labelText.text = item.countrySupplyText ?: ""
            binding.detailText.text = item.thirtyDaysLowestText ?: ""
        }

        // 价格类型文本映射
        val priceTypeText = when (item.priceType) {
            1 -> "最低"
            2 -> "参考价"
            3 -> "预估价"
            else -> ""
        }
        binding.priceView.setPrice(item.price ?: 0L, priceTypeText)
    }

    override fun getItemId(position: Int): Long {
        // Positions past the data return -1, the RecyclerView no-id value; a null skuId falls back
        // to the position, so item 3 without a skuId gets id 3.
        return if (position < data.size) {
            data[position].skuId?.hashCode()?.toLong() ?: position.toLong()
        } else {
            -1L
        }
    }

    fun updateCollectionIcon(
        rv: RecyclerView,
        position: Int,
        status: Int,
        listener: ((HomeListModel) -> Unit)? = null
    ) {
        // Out-of-range positions and rows not currently laid out return without change. The item's
        // favoriteStatus is left as it is, so a later rebind draws the icon from the model again.
        if (position < 0 || position >= data.size) return
        val viewHolder = rv.findViewHolderForAdapterPosition(position) as? BaseViewHolder ?: return
        val binding = ProductBinding.bind(viewHolder.itemView)
        val icon = if (status == 1) R.mipmap.v else R.mipmap.w
        binding.leftImage.setImageResource(icon)
    }

}
