/*
 * Binds each hot-comparison item to a product card, filling one or two product slots from pkList
 * by its size and showing the VS icon only for a pair. Each slot gets a title, a price with a
 * label chosen from priceType, and an image loaded in a posted runnable so the loader receives the
 * view's measured size. Stable ids come from each model's id hash, with the position as a
 * fallback.
 */
package compare

import android.view.View
import app.base.BaseBindingAdapter
import app.extension.setVisibleOrGone
import app.extension.setVisibleOrInvisible
import app.ui.binding.ProductCardBinding
import com.bh.gpcs.R
import com.bh.gpcs.model.ComparisonHotModel
import com.bh.gpcs.model.HotModel
import com.bh.gpcs.view.utils.GlideLoaderUtil
import com.bh.gpcs.view.utils.setSpacedText
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * 热门比较相关的适配器
 */
class ComparisonHotAdapter :
    BaseBindingAdapter<ComparisonHotModel>(R.layout.item_comparison_hot) {

    init {
        // Stable ids depend on getItemId below returning the same value for the same item across
        // updates.
        setHasStableIds(true)
    }

    override fun convertItem(holder: BaseViewHolder, item: ComparisonHotModel, view: View) {
        // A new binding is created over the recycled item view on every bind.
        val VMBinding = ProductCardBinding.bind(view)

        VMBinding.apply {
            val pkMutableList = item.pkList

            // Only sizes 0, 1 and 2 are handled; a null pkList or more than two entries matches no
            // branch, so the row's views keep whatever state they already had.
            when (pkMutableList?.size) {
                0 -> {
                    layoutGoods1.setVisibleOrInvisible(false)
                    layoutGoods2.setVisibleOrInvisible(false)
                    ivVS.setVisibleOrGone(false)
                }

                1 -> {
                    layoutGoods1.setVisibleOrInvisible(true)
                    layoutGoods2.setVisibleOrInvisible(false)
                    ivVS.setVisibleOrGone(false)

                    val model1 = item.pkList?.get(0)
                    // 确保View已经完成测量
                    ivGoods1.post {
                        loadFirstProductImage(model1, this)
                    }
                    tvProductName1.setSpacedText(model1?.itemTitle ?: "")
                    val price1Type =
                        when (model1?.priceType) {
                            1 -> {
                                "最低"
                            }

                            2 -> {
                                "参考价"
                            }

                            3 -> {
                                "预估价"
                            }

                            else -> "暂无报价"
                        }
                    // A missing model or price is shown as 0 next to that label.
                    priceView.setPrice(model1?.price ?: 0, price1Type)

                }

                2 -> {
                    layoutGoods1.setVisibleOrInvisible(true)
                    layoutGoods2.setVisibleOrInvisible(true)
                    ivVS.setVisibleOrGone(true)

                    val model1 = item.pkList?.get(0)
                    ivGoods1.post {
                        // As in the single-product case, the load runs after layout so ivGoods1
                        // reports its measured width and height.
                        loadFirstProductImageDelayed(model1, this)
                    }
                    tvProductName1.setSpacedText(model1?.itemTitle ?: "")
                    val price1Type =
                        when (model1?.priceType) {
                            1 -> {
                                "最低"
                            }

                            2 -> {
                                "参考价"
                            }

                            3 -> {
                                "预估价"
                            }

                            else -> "暂无报价"
                        }
                    priceView.setPrice(model1?.price ?: 0, price1Type)

                    val model2 = item.pkList?.get(1)
                    ivGoods2.post {
                        loadSecondProductImage(model2, this)
                    }
                    tvProductName2.setSpacedText(model2?.itemTitle ?: "")
                    val price2Type =
                        when (model2?.priceType) {
                            1 -> {
                                "最低"
                            }

                            2 -> {
                                "参考价"
                            }

                            3 -> {
                                "预估价"
                            }

                            else -> "暂无报价"
                        }
                    // The second product's price goes to originalPriceView, while priceView holds
                    // the first product's price.
                    originalPriceView.setPrice(model2?.price ?: 0, price2Type)
                }

            }


        }
    }

    override fun getItemId(position: Int): Long {
        return if (position < data.size) {
            // A non-null id yields its hashCode widened to Long; a null id falls back to the
            // position, so item 3 without an id gets id 3, and positions past the data give -1.
            data[position].id?.hashCode()?.toLong() ?: position.toLong()
        } else {
            -1L
        }
    }

    /**
     * 加载第一张图片
     */
    private fun loadFirstProductImage(
        model: HotModel?,
        binding: ProductCardBinding,
    ) {
        // A null model or itemPic passes an empty URL, leaving that case to the loader.
        GlideLoaderUtil.loadImageWithPlaceholder(
            context,
            model?.itemPic ?: "",
            binding.ivGoods1,
            binding.ivGoods1.width,
            binding.ivGoods1.height
        )
    }

    private fun loadFirstProductImageDelayed(
        model: HotModel?,
        binding: ProductCardBinding
    ) {

        // Performs the same load as loadFirstProductImage; any delay comes only from the caller's
        // post.
        val imageUrl = model?.itemPic ?: ""

        GlideLoaderUtil.loadImageWithPlaceholder(
            context,
            imageUrl,
            binding.ivGoods1,
            binding.ivGoods1.width,
            binding.ivGoods1.height
        )
    }

    /**
     * 加载第二张图片
     */
    private fun loadSecondProductImage(
        model: HotModel?,
        binding: ProductCardBinding,
    ) {
        GlideLoaderUtil.loadImageWithPlaceholder(
            context,
            model?.itemPic ?: "",
            binding.ivGoods2,
            binding.ivGoods2.width,
            binding.ivGoods2.height
        )
    }
}
