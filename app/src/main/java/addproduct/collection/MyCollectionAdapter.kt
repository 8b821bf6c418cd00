/*
 * Binds each collected-item row and routes its clicks to a MyCollectionListener. convertItem loads
 * the image and title, then uses status to choose between a listed layout (price, tag, add button)
 * and a delisted prompt. It also sets the check icon from inChecklist. updateCheckIcon changes
 * only the icon of a row that is on screen, and getItemId derives stable ids from skuId so each
 * row keeps its identity when the data changes.
 */
package addproduct.collection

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
import com.bh.gpcs.model.MyCollectionListModel
import com.bh.gpcs.view.utils.GlideLoaderUtil
import com.bh.gpcs.view.utils.setSpacedText
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class MyCollectionAdapter(private val listener: MyCollectionListener) :
    BaseBindingAdapter<MyCollectionListModel>(R.layout.T){

    init {
        // Stable ids only hold if getItemId returns the same value for the same item, which is why
        // it is computed from skuId below.
        setHasStableIds(true)
    }
    @SuppressLint("SetTextI18n")
    override fun convertItem(holder: BaseViewHolder, item: MyCollectionListModel, view: View) {
        val binding = ProfileBinding2.bind(view)
        // 图片加载
        GlideLoaderUtil.loadImageWithPlaceholder(binding.ivImage.context,item.itemPic ?: "", binding.ivImage, dpToPx(CoreApplication.application,96f))

        // 显示名称
        binding.tvTitle.setSpacedText(item.itemTitle ?: "")

        //状态 1上架
        if (item.status == 1){
            // Only status 1 takes this branch; any other value, including null, shows the delisted
            // layout.
            binding.tvTitle.setTextColor(Color.parseColor("#222222"))
            // 上架：显示价格和比价信息
            binding.tvPriceView.setVisibleOrGone(true)
            binding.layoutAdd.setVisibleOrGone(true)
            binding.tvComparisonQuantity.setVisibleOrGone(true)
            binding.tvPrompt.setVisibleOrGone(false)
            // 设置价格和标签 1.最低价 2.参考价 3.预估价
            val priceTag = when (item.priceType) {
                // Any priceType other than 1, 2 or 3 leaves the tag empty while the price still
                // shows.
                1 -> "最低"
                2 -> "参考价"
                3 -> "预估价"
                else -> ""
            }
            // A null price is passed on as 0L.
            binding.tvPriceView.setPrice(item.price ?: 0L, priceTag)

            // 外链标签
            binding.tvComparisonQuantity.text = item.outlinkTag ?: ""
        }else{  // 下架：只显示提示

            binding.tvTitle.setTextColor(Color.parseColor("#888888"))
            binding.tvPriceView.setVisibleOrGone(false)
            binding.tvComparisonQuantity.setVisibleOrGone(false)
            binding.layoutAdd.setVisibleOrGone(false)
            binding.tvPrompt.setVisibleOrGone(true)
            binding.tvPrompt.text = "此商品已下架"

        }
        // 点击事件
        binding.root.setSingleClickListener {
            // layoutPosition is read when the click happens, so it matches the row's current place
            // even if the list shifted after binding.
            listener.onItemClick(this, item, holder.layoutPosition, view)
        }
        // Both branches set the icon because views are recycled, so an icon left over from another
        // item would otherwise remain.
        if (item.inChecklist) {
            binding.avatar.setImageResource(R.mipmap.S)
        } else {
            binding.avatar.setImageResource(R.mipmap.R)
        }
        binding.layoutAdd.setSingleClickListener {
            // An item already in the checklist ignores the add click, so onAddClick fires at most
            // until inChecklist becomes true.
            if(item.inChecklist==true){
                return@setSingleClickListener
            }
            listener.onAddClick(this, item, holder.layoutPosition, binding)
        }
    }
    /**
     * 局部刷新 Check 状态
     */
    fun updateCheckIcon(rv: RecyclerView, position: Int, checked: Boolean) {
        // Rejects positions outside the data, for example -1 or data.size.
        if (position < 0 || position >= data.size) return

        // If the row is not attached, nothing changes here, and the icon comes from
        // item.inChecklist on the next bind.
        val vh = rv.findViewHolderForAdapterPosition(position) as? BaseViewHolder ?: return
        val binding = ProfileBinding2.bind(vh.itemView)

        // 切换图标
        binding.avatar.setImageResource(if (checked) R.mipmap.S else R.mipmap.R)
    }
    override fun getItemId(position: Int): Long {
        // A position at or beyond data.size gets NO_ID.
        return if (position < data.size) {
            val item = data[position] as MyCollectionListModel
            (item.skuId?.hashCode()?.toLong() ?: position.toLong())//收藏商品的唯一标识
        } else {
            RecyclerView.NO_ID
        }
    }

    interface MyCollectionListener {
        fun onItemClick(adapter: MyCollectionAdapter, item: MyCollectionListModel, position: Int, view: View)
        fun onAddClick(adapter: MyCollectionAdapter, item: MyCollectionListModel, position: Int, binding: ProfileBinding2)
    }


}
