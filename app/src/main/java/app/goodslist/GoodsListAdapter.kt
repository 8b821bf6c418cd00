/*
 * Binds each GoodsModel to a product card: a picture sized to the price column, a favorite icon, a
 * parameter list, prompt labels, a price with a type label, a comparison tag and the
 * add-to-checklist state. Row taps go through private handlers to the constructor callbacks or to
 * the listener set by setItemClickListener. The collection tap picks the login or collection
 * callback by login state. The add tap only fires in add mode for items not yet in the checklist.
 * Callers later swap a visible row's icon with updateAddIcon or updateCollectionIcon instead of
 * rebinding it, and ids derived from skuId keep rows matched across data changes.
 */
package app.goodslist

import android.graphics.drawable.Drawable
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.recyclerview.widget.RecyclerView
import com.bh.gpcs.R
import com.bh.gpcs.model.GoodsModel
import com.bh.gpcs.model.HomeListModel
import com.bh.gpcs.view.utils.CacheInfUtil
import com.bh.gpcs.view.utils.LayoutManagerType
import com.bh.gpcs.view.utils.setSpacedText
import com.bh.gpcs.view.utils.setupRecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import app.base.BaseBindingAdapter
import app.extension.dpToPx
import app.extension.setSingleClickListener
import app.extension.setVisibleOrGone
import app.ui.binding.ProductDetailBinding

/**
 * addMode is read in two places: when a row is bound, to show or hide the add layout, and at tap
 * time in onAddClick.
 */
class GoodsListAdapter(
    private var addMode: Boolean,
    private val lifecycleScope: LifecycleCoroutineScope,
    private val loginClick: (GoodsModel, Int, GoodsListAdapter) -> Unit,
    private val collectionClick: (GoodsModel, Int, GoodsListAdapter) -> Unit,
    private val onAddList: (GoodsListAdapter, GoodsModel, Int, ProductDetailBinding) -> Unit
) : BaseBindingAdapter<GoodsModel>(R.layout.Q) {

    init {
        // Stable ids only hold if getItemId returns the same id for the same item, which it does
        // by hashing skuId.
        setHasStableIds(true)
    }

    /**
     * Stays null until setItemClickListener is called, so row taps do nothing before then.
     */
    private var itemClickListener: ((Int, GoodsModel) -> Unit)? = null
    override fun convertItem(holder: BaseViewHolder, item: GoodsModel, view: View) {
        val binding = ProductDetailBinding.bind(view)
        // Posted so priceLayout has been measured, since its width is 0 before layout. That width
        // is then used both as the minimum height of infoLayout and as the square size Glide loads
        // the picture at.
        binding.priceLayout.post {
            val layoutParams = binding.infoLayout.layoutParams as? ConstraintLayout.LayoutParams
            layoutParams?.matchConstraintMinHeight = binding.priceLayout.width
            Glide.with(binding.avatarImage.context)
                .load(item.itemPic?:"")
                .placeholder(R.drawable.image_default)
                .error(R.drawable.image_default)
                .override(binding.priceLayout.width, binding.priceLayout.width)  // 限制加载尺寸
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .listener(ImageLoadListener(binding, this))
                .into(binding.avatarImage)
        }

        binding.tvTitle.setSpacedText(item.itemTitle?:"")

        // A null favoriteStatus becomes -1 and hides the icon. Any value of 0 or more shows it,
        // with 1 using icon v and any other value using icon w.
        if (item.favoriteStatus?:-1 >= 0) {
            binding.ivCollection.setVisibleOrGone(true)
            if(item.favoriteStatus == 1) binding.ivCollection.setImageResource(R.mipmap.v)
            else binding.ivCollection.setImageResource(R.mipmap.w)
            binding.ivCollection.setSingleClickListener{onCollectionClick(this, item, holder)}
        } else {
            binding.ivCollection.setVisibleOrGone(false)
        }

        // The longest parameter name's length is passed to ParameterItemAdapter, e.g. names "Size"
        // and "Weight" give 6. A null or empty list makes maxOfOrNull yield null, so it falls back
        // to 6.
        val spcLengths: Int = item.skuCoreParameters?.maxOfOrNull { (it.parameterName?: "").length }?: 6

        val parameterItemAdapter = ParameterItemAdapter(spcLengths)
        binding.rvPropertyList.setupRecyclerView(
            adapter = parameterItemAdapter,
            data = item.skuCoreParameters ?: ArrayList(),
            layoutManagerType = LayoutManagerType.LINEAR,
            orientation = 1,
            spacing = 0
        )

        val thirtyDaysLowestText = item.thirtyDaysLowestText ?: ""
        val countrySupplyText = item.countrySupplyText ?: ""
        // The prompt row is hidden only when both texts are blank; otherwise each label is shown
        // only if its own text is non-blank.
        if (thirtyDaysLowestText.isNullOrBlank() && countrySupplyText.isNullOrBlank()) {
            binding.layoutPrompt.setVisibleOrGone(false)
        } else {
            binding.layoutPrompt.setVisibleOrGone(true)
            binding.tvNationalSupplementLabel.text = countrySupplyText
            binding.tvNationalSupplementLabel.setVisibleOrGone(countrySupplyText.isNotBlank())
            binding.tvPrompt.text = thirtyDaysLowestText
            binding.tvPrompt.setVisibleOrGone(thirtyDaysLowestText.isNotBlank())
        }
        // Only priceType 1, 2 and 3 get a label; any other value, including null, passes an empty
        // label, and a null price passes 0.
        val type = when (item.priceType) {
            1 -> "最低"
            2 -> "参考价"
            3 -> "预估价"
            else -> ""
        }
        binding.priceView.setPrice(item.price ?: 0L, type)

        val name = item.outlinkTag?:""
        binding.tvComparisonQuantity.text = name
        binding.tvComparisonQuantity.setVisibleOrGone(name.isNotBlank())

        binding.root.setSingleClickListener {
            onItemClick(holder, this, item)
        }

        // Icon S marks an item already in the checklist and R one that is not; the layout is
        // hidden outside add mode.
        if (addMode) {
            binding.layoutAdd.setVisibleOrGone(true)
            if (item.inChecklist == true) binding.coverImage.setImageResource(R.mipmap.S)
            else binding.coverImage.setImageResource(R.mipmap.R)
        } else {
            binding.layoutAdd.setVisibleOrGone(false)
        }
        // The listener is set in both modes because onAddClick checks addMode again at tap time.
        binding.layoutAdd.setSingleClickListener {
            onAddClick(this, item, holder, binding)
        }
    }

    /**
     * Glide listener that only adjusts corner radii after a successful load and otherwise leaves
     * Glide's own handling in place.
     */
    private class ImageLoadListener(
        private val binding: ProductDetailBinding,
        private val adapter: GoodsListAdapter,
    ) : RequestListener<Drawable> {

        override fun onResourceReady(
            resource: Drawable,
            model: Any,
            target: Target<Drawable>?,
            dataSource: DataSource,
            isFirstResource: Boolean
        ): Boolean {
            // Posted so avatarImage reports its height after the new drawable has been laid out.
            binding.avatarImage.post { updateCardRadius(binding, adapter) }
            // Returning false lets Glide put the drawable into the target itself.
            return false
        }

        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<Drawable>,
            isFirstResource: Boolean
        ): Boolean = false

        companion object {
            private fun updateCardRadius(binding: ProductDetailBinding, adapter: GoodsListAdapter) {
                // Corners are rounded to 10dp only when priceLayout has a positive height no
                // taller than the image height plus 20dp. At density 3 with a 300px image the
                // limit is 360px, so a 350px price column gives rounded corners and a 400px one
                // gives square corners.
                if (binding.priceLayout.height > 0 && binding.priceLayout.height <= binding.avatarImage.height + dpToPx(adapter.context, 20f)) {
                    binding.badgeImage.setRadius(dpToPx(adapter.context, 10f))
                    binding.avatarImage.setRadius(dpToPx(adapter.context, 10f))
                } else {
                    binding.badgeImage.setRadius(dpToPx(adapter.context, 0f))
                    binding.avatarImage.setRadius(dpToPx(adapter.context, 0f))
                }
            }
        }
    }


    private fun onItemClick(
        holder: BaseViewHolder,
        adapter: GoodsListAdapter,
        item: GoodsModel
    ) {
        // layoutPosition is -1 when the holder is not laid out, so the tap is dropped instead of
        // passing an invalid position.
        if (holder.layoutPosition == -1) return
        adapter.itemClickListener?.invoke(holder.layoutPosition, item)
    }

    private fun onCollectionClick(
        adapter: GoodsListAdapter,
        item: GoodsModel,
        holder: BaseViewHolder
    ) {
        // Both callbacks receive the position read at tap time, not at bind time.
        if (CacheInfUtil.getInstance().isLoggedIn()) {
            adapter.collectionClick.invoke(item, holder.layoutPosition, adapter)
        } else {
            adapter.loginClick.invoke(item, holder.layoutPosition, adapter)
        }
    }

    private fun onAddClick(
        adapter: GoodsListAdapter,
        item: GoodsModel,
        holder: BaseViewHolder,
        binding: ProductDetailBinding
    ) {
        // Taps are ignored outside add mode and for items already in the checklist, so onAddList
        // fires only for items that can still be added.
        if (!adapter.addMode) {
            return
        }
        if (item.inChecklist == true) {
            return
        }
        // The binding is handed over so the callback can change this row's views directly.
        adapter.onAddList.invoke(adapter, item, holder.layoutPosition, binding)
    }

    /**
     * Only the flag changes: rows already bound keep their add-layout visibility until bound
     * again, while onAddClick sees the new value at once.
     */
    fun setAddMode(enable: Boolean) { addMode = enable }
    fun setItemClickListener(listener: (Int, GoodsModel) -> Unit) { itemClickListener = listener }

    fun updateAddIcon(rv: RecyclerView, position: Int, isSelected: Boolean) {
        // Out-of-range positions, and rows not currently on screen (no holder found), are silently
        // skipped.
        if (position !in 0 until data.size) return
        val holder = rv.findViewHolderForAdapterPosition(position) as? BaseViewHolder ?: return
        // Only the icon is changed and item.inChecklist is not touched, so the next bind shows
        // whatever the model holds.
        val binding = ProductDetailBinding.bind(holder.itemView)
        val resId = if (isSelected) R.mipmap.S else R.mipmap.R
        binding.coverImage.setImageResource(resId)
    }

    fun updateCollectionIcon(rv: RecyclerView, position: Int, collectionStatus: Int, backVo: ((HomeListModel) -> Unit)? = null) {
        if (position !in 0 until data.size) return
        val holder = rv.findViewHolderForAdapterPosition(position) as? BaseViewHolder ?: return
        val binding = ProductDetailBinding.bind(holder.itemView)
        // A status of 1 shows icon v; any other value shows w, the same rule convertItem uses.
        val resId = if (collectionStatus == 1) R.mipmap.v else R.mipmap.w
        binding.ivCollection.setImageResource(resId)
    }

    override fun getItemId(position: Int): Long {
        // The skuId hash is used as the id, falling back to the position when skuId is null and to
        // -1 for positions past the data.
        return if (position < data.size) data[position].skuId?.hashCode()?.toLong()?:position.toLong() else -1L
    }

}
