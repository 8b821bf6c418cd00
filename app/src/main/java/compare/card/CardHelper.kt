/*
 * Manages a row of product comparison cards inside a flexbox container, with "VS" badges overlaid
 * between neighbouring cards in a separate layout. setCards and addCard inflate card views, append
 * the matching ContrastModel to `cards` and call relayoutCards, which splits the width through
 * flexBasisPercent, either at once or with ValueAnimators. The order of `cards` mirrors the
 * flexbox children, so index i in one is child i in the other. Removing a card first asks the
 * server to delete it from the comparison, and only on success shrinks, blanks or replaces the
 * card, depending on how many cards there are. Badges are rebuilt after the next layout pass by a
 * one-shot global layout listener, and repositionVsImages moves them while widths animate.
 */
package compare.card

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import app.api.ApiService
import app.base.BaseViewModel
import app.extension.dpToPx
import app.extension.setSingleClickListener
import app.extension.setVisibleOrGone
import app.network.NetworkManager
import app.network.requestData
import app.ui.ScreenUtils
import app.ui.binding.ActivityTagListBinding
import request.toObservable
import util.StringUtils
import com.bh.gpcs.CoreApplication
import com.bh.gpcs.model.CompareRequestModel
import com.bh.gpcs.model.ContrastModel
import com.bh.gpcs.view.utils.randomAlphanumeric
import com.bh.gpcs.view.utils.GlideLoaderUtil
import com.bh.gpcs.view.utils.LoadingDialogManager
import com.bh.gpcs.view.utils.UrlOpener
import com.bh.gpcs.view.utils.setSpacedText
import com.bh.gpcs.views.CustomPriceView
import com.google.android.flexbox.FlexboxLayout.LayoutParams
import kotlin.math.roundToInt

/**
 * onDataChanger is called when the card list has changed; onClickEmpty is called when a
 * placeholder card is tapped.
 */
class CardHelper(
    private val context: Context,
    private val binding: ActivityTagListBinding,
    private val onDataChanger: () -> Unit,
    private val onClickEmpty: () -> Unit
) {

    companion object {
        /**
         * Each badge gets this prefix plus "_" and its gap index, for example "tag_vs_image_1", so
         * removeVsImages can find badges among the other children of emptyLayout by prefix.
         */
        private const val VS_IMAGE_TAG = "tag_vs_image"
        /**
         * Durations are in milliseconds; SHORT drives the sibling width animations, and NORMAL
         * drives the removed card's shrink and the badge fade-in.
         */
        private const val DURATION_SHORT = 150L
        private const val DURATION_NORMAL = 200L
        /**
         * Used both for new cards fading in and for the staggered card entrance in
         * animateVsImagesIn.
         */
        private const val DURATION_ENTER = 200L
    }

    /**
     * Finishes replacing the first of two cards: after its width has shrunk, the view and model
     * are dropped and a fresh placeholder is appended. Example: [A, B] with A removed becomes [B,
     * empty].
     */
    private class EmptyCardReplaceListener(
        private val animator: ValueAnimator,
        private val helper: CardHelper,
        private val index: Int,
        private val params: LayoutParams,
        private val startWeight: Float
    ) : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            // Detaches itself first, so the later steps cannot run this listener a second time.
            animator.removeAllListeners()
            helper.binding.flexboxLayout.removeViewAt(index)
            helper.cards.removeAt(index)
            val empty = ContrastModel(
                randomAlphanumeric(),
                isEmpty = true
            )
            // addCard with animate = true re-spreads the widths and fades the placeholder in; it
            // also calls onDataChanger.
            helper.addCard(empty, animate = true)
        }

        /**
         * On cancel, the starting width is restored and the badges are rebuilt, but the same
         * replacement then goes ahead.
         */
        override fun onAnimationCancel(animation: Animator) {
            super.onAnimationCancel(animation)
            params.flexBasisPercent = startWeight
            helper.binding.flexboxLayout.requestLayout()
            animator.removeAllListeners()
            helper.refreshVsImages(false)
            helper.binding.flexboxLayout.removeViewAt(index)
            helper.cards.removeAt(index)
            val empty = ContrastModel(
                randomAlphanumeric(),
                isEmpty = true
            )
            helper.addCard(empty, animate = true)
        }
    }

    /**
     * Forwards the animator's start and end to optional callbacks. relayoutCards attaches it only
     * to the last child's animator, so each callback fires once per relayout.
     */
    private class RelayoutListener(
        private val onStart: (() -> Unit)?,
        private val onEnd: (() -> Unit)?
    ) : AnimatorListenerAdapter() {
        override fun onAnimationStart(animator: Animator) {
            onStart?.invoke()
        }

        override fun onAnimationEnd(animation: Animator) {
            onEnd?.invoke()
        }
    }

    /**
     * On end, removes the card view at index and rebuilds the VS images for the cards left, and
     * onFinished then drops the `cards` entry. On cancel, the view and the `cards` entry stay, the
     * starting value is restored and the VS images are rebuilt.
     */
    private class RemoveCardListener(
        private val list: List<ValueAnimator>,
        private val helper: CardHelper,
        private val index: Int,
        private val animator: ValueAnimator,
        private val onFinished: () -> Unit,
        private val params: LayoutParams,
        private val startWeight: Float
    ) : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            // Sibling width animators may still hold listeners; clearing them before the view is
            // removed stops stale updates on a layout that has fewer children.
            list.forEach { it.removeAllListeners() }
            helper.binding.flexboxLayout.removeViewAt(index)
            helper.refreshVsImages(false)
            animator.removeAllListeners()
            // Dropping the model here, after removeViewAt, brings `cards` and the flexbox children
            // back to the same length and order.
            onFinished()
        }

        override fun onAnimationCancel(animation: Animator) {
            super.onAnimationCancel(animation)
            params.flexBasisPercent = startWeight
            helper.binding.flexboxLayout.requestLayout()
            animation.removeAllListeners()
            helper.refreshVsImages(false)
        }
    }

    /**
     * Models in display order, kept index-aligned with the flexbox children; setCards and addCard
     * never let it grow past four entries.
     */
    val cards = mutableListOf<ContrastModel>()

    // VS 图片
    private val vsImages = mutableMapOf<Int, ImageView>()

    /**
     * Resolved once, on first use; if the network manager's service is not an ApiService, the
     * value stays null for the helper's lifetime and requestCompare does nothing.
     */
    private val compareServiceLazy: Lazy<ApiService?> = lazy { resolveCompareService() }
    private fun resolveCompareService(): ApiService? {
        val api = NetworkManager.getInstance().apiService
        return if (api is ApiService) api else null
    }

    /**
     * Sends the delete-from-comparison request behind a loading dialog. onSuccess runs only after
     * the server succeeds, and the dialog is dismissed on both success and error. If there is no
     * service or no call, the method returns without any callback.
     */
    private fun requestCompare(skuId: String, onSuccess: () -> Unit) {
        val apiService = getCompareService() ?: return
        val requestCall = apiService.deleteFromCompare(CompareRequestModel(skuId)) ?: return

        // Each step in the chain is null-safe, so a null at any stage skips execute and the
        // request is not sent.
        requestCall.requestData<Any, Any>(BaseViewModel())
            ?.toObservable(null)
            ?.onStart { LoadingDialogManager.getInstance().show(context) }
            ?.onSuccess {
                LoadingDialogManager.getInstance().dismissDialog()
                onSuccess()
            }
            ?.onError {
                LoadingDialogManager.getInstance().dismissDialog()
            }?.execute()
    }

    private fun getCompareService(): ApiService? = compareServiceLazy.value

    /**
     * Replaces every card with the given list. With withAnimation the cards start faded and scaled
     * down, and they grow in once the widths settle. An empty list, after clearing, leaves the
     * container empty and does not call onDataChanger.
     */
    fun setCards(products: List<ContrastModel>, withAnimation: Boolean = false) {
        // 先检查卡片数据是否真的发生了变化，如果没有变化就直接返回，避免频繁刷新
        if (isSameCardList(cards, products)) return

        // 清空卡片列表，移除所有卡片视图和VS图片
        clearCards()

        // 只取前4个商品
        val limitedProducts = products.take(4)
        // Example: six products show the first four; none shows nothing.
        if (limitedProducts.isEmpty()) return

        // 依次为每个商品创建卡片视图并添加到容器中
        limitedProducts.forEach { product ->
            val cardView = createCardView(product, withAnimation)
            // All views are added before relayoutCards runs, so it sees the final child count when
            // it assigns the weights.
            binding.flexboxLayout.addView(cardView)
            cards.add(product)
        }

        // 重新分配卡片宽度和权重，保证布局美观，动画渐入效果
        relayoutCards(cards.size, animate = withAnimation, onComplete = {
            refreshVsImages(withAnimation)
            if (withAnimation) {
                // Fades and scales the card views (the flexbox children) back to full size, 50 ms
                // apart per index.
                animateVsImagesIn()
            }
            onDataChanger()
        })
    }

    // 创建卡片视图
    private fun createCardView(product: ContrastModel, animate: Boolean): View {
        // Inflated with the flexbox as parent but not attached, so the FlexboxLayout params set
        // below take effect when setCards adds the view.
        val cardView = LayoutInflater.from(context).inflate(
            com.bh.gpcs.R.layout.item_compare_card,
            binding.flexboxLayout,
            false
        )
        // The starting state for the entrance animation in animateVsImagesIn.
        if (animate) {
            cardView.alpha = 0f
            cardView.scaleX = 0.8f
            cardView.scaleY = 0.8f
        }
        val screenWidth = ScreenUtils.getScreenWidth(CoreApplication.getInstance())
        // The height follows the screen width: 1080 px gives 1080 × 0.245 = 264.6, truncated to
        // 264 px.
        val cardHeight = (screenWidth * 0.245f).toInt()
        val layoutParams = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            cardHeight
        ).apply {
            // flexGrow lets the cards fill the leftover space after the flexBasisPercent shares
            // set by relayoutCards.
            flexGrow = 1f
            marginStart = context.dpToPx(1f)
            marginEnd = context.dpToPx(1f)
        }
        cardView.layoutParams = layoutParams

        val cl_product = cardView.findViewById<Group>(com.bh.gpcs.R.id.group_product)
        val iv_empty = cardView.findViewById<ImageView>(com.bh.gpcs.R.id.iv_empty)

        // A placeholder card opens the add flow through onClickEmpty; a product card logs and
        // opens its detailUrl.
        cardView.setSingleClickListener {
            if (product.isEmpty == true) {
                onClickEmpty()
            } else {
                product.detailUrl?.let { StringUtils.logUrl(it) }
                UrlOpener.openUrl(context, product.detailUrl)
            }
        }

        // Placeholder and product content are mutually exclusive groups in the same layout.
        if (product.isEmpty == true) {
            cl_product.setVisibleOrGone(false)
            iv_empty.setVisibleOrGone(true)
        } else {
            cl_product.setVisibleOrGone(true)
            iv_empty.setVisibleOrGone(false)
            val iv = cardView.findViewById<ImageView>(com.bh.gpcs.R.id.iv_product)
            // The image view has not been measured yet, so its width and height passed here are
            // whatever the view reports before layout.
            GlideLoaderUtil.loadImageWithPlaceholder(
                iv.context,
                product.itemPic,
                iv,
                iv.width,
                iv.height
            )
            cardView.findViewById<TextView>(com.bh.gpcs.R.id.tv_title).setSpacedText(product.itemTitle)
            // priceType 1, 2 and 3 map to fixed labels; any other value, including null, gets the
            // fallback label.
            val tag = when (product.priceType) {
                1 -> "最低"
                2 -> "参考价"
                3 -> "预估价"
                else -> "暂无报价"
            }
            // A null price is shown as 0.
            cardView.findViewById<CustomPriceView>(com.bh.gpcs.R.id.price_view).setPrice(
                product.price ?: 0,
                tag
            )
            // Only product cards get a remove action; placeholders have no remove handler.
            cardView.findViewById<RelativeLayout>(com.bh.gpcs.R.id.rl_remove)
                .setOnClickListener { onRemoveButtonClick(product, it) }
        }
        return cardView
    }

    /**
     * 判断两个卡片列表是否完全相同（用于避免重复刷新）
     * 逻辑：1. 长度不同直接返回 false
     * 2. 逐项比较：如果两个都是空卡片，视为相同；如果一个空一个非空，视为不同；都非空则比较 skuId、图片、标签
     */
    private fun isSameCardList(
        list1: List<ContrastModel>,
        list2: List<ContrastModel>
    ): Boolean {
        if (list1.size != list2.size) return false
        // isEmpty is nullable, so null and false count as a mismatch. Title, price and priceType
        // are not compared, so changes only to those fields do not trigger a redraw.
        for (i in list1.indices) {
            val card1 = list1[i]
            val card2 = list2[i]
            // 两个都是空卡片，视为相同
            if (card1.isEmpty == true && card2.isEmpty == true) continue
            // 一个是空、一个不是，视为不同
            if (card1.isEmpty != card2.isEmpty) return false
            // 都是非空卡片，比较关键字段：skuId、图片URL、标签
            if (card1.skuId != card2.skuId || card1.itemPic != card2.itemPic || card1.tag != card2.tag) return false
        }
        return true
    }

    private fun onRemoveButtonClick(
        product: ContrastModel,
        view: View
    ) {
        // A null skuId is passed on as an empty string.
        removeCard(product.skuId ?: "")
    }

    private fun removeCard(skuId: String) {
        // The index is looked up inside the success callback, after the server reply, because the
        // card list may have changed while the request was running.
        requestCompare(skuId) {
            // 根据 skuId 在 cards 中查找目标卡片的索引
            val index = cards.indexOfFirst { it.skuId == skuId }
            // If no card matches the skuId, the UI and the data are left as they are.
            if (index == -1) return@requestCompare

            // 获取对应卡片的视图（在 flexboxLayout 中）
            val targetView = binding.flexboxLayout.getChildAt(index)

            // More than two cards are shrunk away; with exactly two, the card is blanked or
            // replaced. With a single card neither branch matches and nothing changes.
            when {
                cards.size > 2 -> animateRemoveCard(index) {
                    // 动画结束后从 cards 列表中删除对应数据
                    cards.removeAt(index)
                    onDataChanger()
                }

                cards.size == 2 -> {
                    when (index) {
                        // Removing the first of two cards swaps content so the remaining product
                        // moves to slot 0.
                        0 -> {
                            replaceCardWithEmpty(index, targetView)
                        }

                        1 -> {
                            // 1,2 -> 1,empty，无需动画，直接替换当前条目为 empty 状态
                            cards[index].apply {
                                // This edits the model in place and keeps its view, so `cards` and
                                // the flexbox children stay aligned without any re-layout.
                                isEmpty = true
                                setEmptyData()
                            }
                            val cl_product = targetView.findViewById<Group>(com.bh.gpcs.R.id.group_product)
                            val iv_empty = targetView.findViewById<ImageView>(com.bh.gpcs.R.id.iv_empty)
                            cl_product.setVisibleOrGone(false)
                            iv_empty.setVisibleOrGone(true)
                        }
                    }
                    // 无需动画情况下，确保透明度恢复
                    targetView.alpha = 1f
                    // Called at once, even when the index-0 path has only started its animation;
                    // the listener later calls onDataChanger again through addCard.
                    onDataChanger()
                }
            }
        }
    }

    /**
     * 动画替换卡片为空卡片，或直接替换已有的空卡片
     * @param index 要操作的卡片在 cards 列表中的索引
     * @param removedView 要移除或替换的卡片视图
     *
     * 逻辑：
     * 1. 如果第二张卡片已经是空卡片（isEmpty = true），直接把当前卡片的 isEmpty 标记为 true，不做动画
     * 2. 否则通过动画收起当前卡片，再添加一张新的空卡片
     */
    private fun replaceCardWithEmpty(index: Int, removedView: View) {
        // 1. 如果第二张卡片已经是空卡片，则直接替换为空卡片（不做动画）
        if (cards[1].isEmpty == true) {
            // 直接把 isEmpty 设为 true，UI 显示为空态
            cards[index].apply {
                isEmpty = true
                setEmptyData()
            }
            val cl_product = removedView.findViewById<Group>(com.bh.gpcs.R.id.group_product)
            val iv_empty = removedView.findViewById<ImageView>(com.bh.gpcs.R.id.iv_empty)
            cl_product.setVisibleOrGone(false)
            iv_empty.setVisibleOrGone(true)
            return
        }

        // 2. 如果没有空卡片，创建新的空卡片并通过动画添加
        // 获取当前卡片的布局参数，用于动画过程中修改
        val params = binding.flexboxLayout.getChildAt(0).layoutParams as LayoutParams
        val startWeight = params.flexBasisPercent
        // Shrinks to 0.01 rather than 0, so the card keeps a sliver of width until it is removed
        // in the listener.
        val targetWeight = 0.01f
        val animator = ValueAnimator.ofFloat(startWeight, targetWeight).apply {
            // Half of DURATION_NORMAL, i.e. 100 ms.
            duration = DURATION_NORMAL / 2
            interpolator = LinearInterpolator()
            addUpdateListener { animation ->
                val value = animation.animatedValue as Float
                params.flexBasisPercent = value
                binding.flexboxLayout.requestLayout()
                // Keeps the badge centred in the gap while the first card narrows.
                repositionVsImages()
            }
        }
        animator.addListener(
            EmptyCardReplaceListener(
                animator,
                this,
                index,
                params,
                startWeight
            )
        )
        animator.start()
    }


    /**
     * Appends one card and re-spreads the widths. Calls beyond four cards are ignored.
     */
    fun addCard(product: ContrastModel, animate: Boolean = false) {
        if (cards.size >= 4) return
        val newCardView = LayoutInflater.from(context).inflate(
            com.bh.gpcs.R.layout.item_compare_card,
            binding.flexboxLayout,
            false
        )
        if (animate) {
            newCardView.alpha = 0f
            newCardView.scaleX = 0.8f
            newCardView.scaleY = 0.8f
        }
        // The new card starts at its final share, e.g. with two existing cards 1 / 3 ≈ 0.333.
        val targetWeight = 1f / (cards.size + 1)
        val screenWidth = ScreenUtils.getScreenWidth(CoreApplication.getInstance())
        val cardHeight = (screenWidth * 0.245f).toInt()

        val layoutParams = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            cardHeight
        ).apply {
            flexBasisPercent = targetWeight
            flexGrow = 1f
            // Position is judged by the count after adding. The first card gets no start margin,
            // and only a fourth card gets an end margin; otherwise the margin is 0.5 dp on the
            // start side.
            val isFirst = (cards.size + 1) == 1
            val isLast = (cards.size + 1) == 4
            marginStart = if (isFirst) 0 else context.dpToPx(0.5f)
            marginEnd = if (isLast) context.dpToPx(0.5f) else 0
        }
        newCardView.layoutParams = layoutParams

        val cl_product = newCardView.findViewById<Group>(com.bh.gpcs.R.id.group_product)
        val iv_empty = newCardView.findViewById<ImageView>(com.bh.gpcs.R.id.iv_empty)

        newCardView.setSingleClickListener {
            if (product.isEmpty == true) {
                onClickEmpty()
            } else {
                product.detailUrl?.let { StringUtils.logUrl(it) }
                UrlOpener.openUrl(context, product.detailUrl)
            }
        }

        if (product.isEmpty == true) {
            cl_product.setVisibleOrGone(false)
            iv_empty.setVisibleOrGone(true)
        } else {
            cl_product.setVisibleOrGone(true)
            iv_empty.setVisibleOrGone(false)
            val iv = newCardView.findViewById<ImageView>(com.bh.gpcs.R.id.iv_product)
            GlideLoaderUtil.loadImageWithPlaceholder(
                iv.context,
                product.itemPic,
                iv,
                iv.width,
                iv.height
            )
            newCardView.findViewById<TextView>(com.bh.gpcs.R.id.tv_title).setSpacedText(product.itemTitle)

            // Same price-type label mapping as createCardView.
            var tag = when (product.priceType) {
                1 -> "最低"
                2 -> "参考价"
                3 -> "预估价"
                else -> "暂无报价"
            }
            newCardView.findViewById<CustomPriceView>(com.bh.gpcs.R.id.price_view)
                .setPrice(product.price ?: 0, tag)
            newCardView.findViewById<RelativeLayout>(com.bh.gpcs.R.id.rl_remove).setOnClickListener {
                onRemoveClick(product, it)
            }
        }

        // The view is added before relayoutCards, so the new child takes part in the width split.
        binding.flexboxLayout.addView(newCardView)

        // When not animated, onStart and onComplete run inside this call, before cards.add below.
        // When animated, the badges are rebuilt as the width animation starts, and the new card
        // grows in after it ends.
        relayoutCards(cards.size + 1, animate, onStart = {
            // 动画开始时刷新VS图标
            if (animate) refreshAfterAnimation(animate)
        }, onComplete = {
            if (animate) {
                newCardView.animate()
                    .alpha(1f)
                    .scaleX(1f)
                    .scaleY(1f)
                    .setDuration(DURATION_ENTER)
                    .setInterpolator(AccelerateDecelerateInterpolator())
                    .start()
            }
        })


        cards.add(product)
        // The non-animated path refreshes the badges here, because onStart only refreshes them
        // when animate is true.
        if (animate == false) {
            refreshVsImages(false)
        }
        onDataChanger()
    }

    /**
     * Shrinks the card at index toward 0.01 while all children move toward an equal share of the
     * remaining width. The view is removed, and onFinished runs, only when the shrink ends.
     */
    private fun animateRemoveCard(index: Int, onFinished: () -> Unit) {
        val totalCount = cards.size
        val remainingCount = totalCount - 1 // 移除一个后的剩余卡片数
        // Keeps at least one card: with a single card, remainingCount is 0 and the method returns
        // without animating or calling onFinished.
        if (remainingCount <= 0) return

        // Example: four cards minus one gives 1 / 3 for each remaining card.
        val targetWeight = 1f / remainingCount // 移除后每个卡片的目标权重

        // 获取要删除的卡片视图（注意：此时视图尚未从ViewGroup中移除）
        val removedView = binding.flexboxLayout.getChildAt(index)
        val removedParams = removedView.layoutParams as LayoutParams
        val startRemovedWeight = removedParams.flexBasisPercent

        // 动画1：移除的卡片 - 权重从当前值平滑降到接近0（比如0.01f），避免出现gone导致的跳变
        // 这样可以确保动画结束后，即使我们不立即移除视图，布局也是平滑过渡的
        val removedAnimator = ValueAnimator.ofFloat(startRemovedWeight, 0.01f).apply {
            duration = DURATION_NORMAL
            interpolator = LinearInterpolator()
            addUpdateListener { animation ->
                val value = animation.animatedValue as Float
                removedParams.flexBasisPercent = value
                // 这里我们不移除视图，保持它在布局中的占位，直到动画完成
                binding.flexboxLayout.requestLayout()
                repositionVsImages()
            }
        }

        // 动画2：所有卡片 - 从当前权重平滑过渡到目标权重（平分宽度）
        val animators = mutableListOf<ValueAnimator>()

        // The loop also covers the card being removed, so its 150 ms animator and the 200 ms
        // removedAnimator both write its flexBasisPercent; the longer one sets the final 0.01.
        for (i in 0 until binding.flexboxLayout.childCount) {
            // i 这里是原布局的索引（未移除前）
            val view = binding.flexboxLayout.getChildAt(i)
            val params = view.layoutParams as LayoutParams
            val startWeight = params.flexBasisPercent

            val animator = ValueAnimator.ofFloat(startWeight, targetWeight).apply {
                duration = DURATION_SHORT
                interpolator = LinearInterpolator()
                addUpdateListener { animation ->
                    val weight = animation.animatedValue as Float
                    params.flexBasisPercent = weight
                    binding.flexboxLayout.requestLayout()
                }
            }
            animators.add(animator)
            animator.start()
        }

        // Attached to removedAnimator, which runs longer than the sibling animators, so view
        // removal comes after every width has settled.
        removedAnimator.addListener(
            RemoveCardListener(
                animators,
                this,
                index,
                removedAnimator,
                onFinished,
                removedParams,
                startRemovedWeight
            )
        )
        removedAnimator.start()
    }

    /**
     * 清空所有卡片及VS图片，回到初始状态
     */
    fun clearCards() {
        // Same steps as reset. Badges live in emptyLayout, not the flexbox, so removeAllViews
        // alone does not clear them.
        cards.clear()
        vsImages.clear()
        binding.flexboxLayout.removeAllViews()

        // 清除所有VS图片
        removeVsImages(false)
    }

    /**
     * 清空所有卡片及VS图片
     */
    fun reset() {
        cards.clear()
        vsImages.clear()
        binding.flexboxLayout.removeAllViews()
        removeVsImages(false)
    }

    /**
     * 移除旧的 VS 图标，并在布局完成后为相邻卡片之间重新添加 VS 图标
     */
    private fun refreshVsImages(animate: Boolean = false) {
        // The child count is taken now; the one-shot listener adds badges after the next layout
        // pass, when card left and width are known.
        removeVsImages(animate)
        val count = binding.flexboxLayout.childCount
        if (count < 2) return
        binding.flexboxLayout.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Unregistered on the first callback so later layouts do not add duplicate badges.
                binding.flexboxLayout.viewTreeObserver.removeOnGlobalLayoutListener(this)
                // n cards get n − 1 badges, e.g. 4 cards → gaps 0, 1 and 2.
                for (i in 0 until count - 1) {
                    addVsImage(i, animate)
                }
            }
        })
    }

    private fun removeVsImages(animate: Boolean = false) {
        // Emptying the map first stops repositionVsImages from moving badges that are fading out.
        vsImages.clear()

        // 从后向前遍历，避免在移除视图时影响遍历
        for (i in binding.emptyLayout.childCount - 1 downTo 0) {
            val child = binding.emptyLayout.getChildAt(i)
            // Only views whose tag starts with the badge prefix are removed; other children of
            // emptyLayout stay.
            if (child.tag != null && child.tag.toString().startsWith(VS_IMAGE_TAG)) {
                if (animate) {
                    // 带动画的移除
                    child.animate()
                        .alpha(0f)
                        .scaleX(0f)
                        .scaleY(0f)
                        .setDuration(100L)
                        .setListener(object : AnimatorListenerAdapter() {
                            override fun onAnimationEnd(animation: Animator) {
                                binding.emptyLayout.removeView(child)
                            }
                        })
                        .start()
                } else {
                    // 直接移除
                    binding.emptyLayout.removeView(child)
                }
            }
        }
    }

    /**
     * 为卡片添加入场动画（渐入+缩放效果）
     */
    private fun animateVsImagesIn() {
        // Each card starts 50 ms after the previous one: index 2 waits 100 ms.
        val childCount = binding.flexboxLayout.childCount
        (0..<childCount).takeIf {
            childCount > 0
        }?.forEach { index ->
            val view = binding.flexboxLayout.getChildAt(index)
            view.animate()
                .alpha(1f)
                .scaleX(1f)
                .scaleY(1f)
                .setDuration(DURATION_ENTER)
                .setInterpolator(AccelerateDecelerateInterpolator())
                .setStartDelay((index * 50).toLong())
                .start()
        }
    }

    /**
     * 在第 index 个卡片与第 index+1 个卡片之间添加 VS 图标
     * @param index 前一张卡片的索引 (0,1,2)
     */
    private fun addVsImage(index: Int, animate: Boolean = false) {
        // The badge is 24 dp square; its top-left corner is the gap's centre minus half that size.
        val vsImageSize = context.dpToPx(24f)
        val currentCard = binding.flexboxLayout.getChildAt(index)
        val nextCard = binding.flexboxLayout.getChildAt(index + 1)

        val flexboxLeft = binding.flexboxLayout.left
        val flexboxTop = binding.flexboxLayout.top

        val currentRight = currentCard.left + currentCard.width
        val nextLeft = nextCard.left

        // Example: current card right edge 300, next card left 310 → centre 305; with a 72 px
        // badge the left margin is flexboxLeft + 305 − 36.
        val vsCenterX = currentRight + (nextLeft - currentRight) / 2
        val vsCenterY = currentCard.top + currentCard.height / 2

        val centerX = vsCenterX - vsImageSize / 2
        val centerY = vsCenterY - vsImageSize / 2

        val vsImageView = ImageView(context).apply {
            setImageResource(com.bh.gpcs.R.mipmap.ic_vs)
            layoutParams = RelativeLayout.LayoutParams(vsImageSize, vsImageSize)
            tag = "${VS_IMAGE_TAG}_$index"
            elevation = 2f
            scaleType = ImageView.ScaleType.CENTER_INSIDE
            val params = layoutParams as RelativeLayout.LayoutParams
            params.leftMargin = flexboxLeft + centerX
            params.topMargin = flexboxTop + centerY
            if (animate) {
                alpha = 0f
                scaleX = 0f
                scaleY = 0f
            }
        }
        binding.emptyLayout.addView(vsImageView)
        // Stored by gap index so repositionVsImages can move this badge during width animations.
        vsImages[index] = vsImageView
        if (animate) {
            vsImageView.animate()
                .alpha(1f)
                .scaleX(1f)
                .scaleY(1f)
                .setDuration(DURATION_NORMAL)
                .setInterpolator(LinearInterpolator())
                .start()
        }
    }

    /**
     * 重新计算并更新所有卡片的布局参数（宽度分配、左右间距等）
     * 用于添加、删除或替换卡片后，保证卡片均匀排列和间距一致
     *
     * @param cardCount       当前卡片总数
     * @param animate         是否使用动画进行宽度过渡（true：平滑动画，false：直接刷新布局）
     * @param onStart         动画开始时的回调
     * @param onComplete      动画完成后的回调（如统一更新VS图标位置，或执行淡入动画）
     */
    private fun relayoutCards(
        cardCount: Int,
        animate: Boolean = false,
        onStart: (() -> Unit)? = null,
        onComplete: (() -> Unit)? = null,
    ) {
        // 目标权重：每个卡片在 FlexContainer 中平分宽度
        val targetWeight = 1f / cardCount

        // A single card, or animate = false, takes the immediate path; there, onStart and
        // onComplete both run synchronously.
        if (animate && cardCount > 1) {
            val animators = mutableListOf<ValueAnimator>()
            for (i in 0 until binding.flexboxLayout.childCount) {
                val view = binding.flexboxLayout.getChildAt(i)
                val params = view.layoutParams as LayoutParams
                val startWeight = params.flexBasisPercent
                val animator = ValueAnimator.ofFloat(startWeight, targetWeight).apply {
                    duration = DURATION_SHORT
                    interpolator = AccelerateDecelerateInterpolator()
                    addUpdateListener {
                        params.flexBasisPercent = it.animatedValue as Float
                        // Reassigning the params makes the view pick up the changed flex basis on
                        // the next layout.
                        view.layoutParams = params
                        binding.flexboxLayout.requestLayout()
                        repositionVsImages()
                    }
                }
                animators.add(animator)
                // All animators share one duration, so the last child's animator stands in for the
                // whole group.
                if (i == binding.flexboxLayout.childCount - 1) {
                    animator.addListener(RelayoutListener(onStart, onComplete))
                }
                animator.start()
            }

        } else {
            for (i in 0 until binding.flexboxLayout.childCount) {
                val view = binding.flexboxLayout.getChildAt(i)
                val params = view.layoutParams as LayoutParams
                params.flexBasisPercent = targetWeight
                view.layoutParams = params
            }
            binding.flexboxLayout.requestLayout()
            onStart?.invoke()
            onComplete?.invoke()
        }
    }

    /**
     * Thin wrapper around refreshVsImages.
     */
    private fun refreshAfterAnimation(v: Boolean) {
        refreshVsImages(v)
    }

    /**
     * Moves existing badges through x and y rather than margins, so it can run on every animation
     * frame without adding or removing views.
     */
    private fun repositionVsImages() {
        val count = binding.flexboxLayout.childCount
        if (count < 2) return

        val flexboxLeft = binding.flexboxLayout.left.toFloat()
        val flexboxTop = binding.flexboxLayout.top.toFloat()
        val vsImageSize = context.dpToPx(24f).toFloat()
        val offsetX = vsImageSize / 2f

        for (i in 0 until count - 1) {
            // Gaps without a badge are skipped, e.g. before the layout listener in refreshVsImages
            // has added them.
            val vsImageView = vsImages[i] ?: continue

            val currentCard = binding.flexboxLayout.getChildAt(i)
            val nextCard = binding.flexboxLayout.getChildAt(i + 1)

            val vsCenterX =
                currentCard.left + currentCard.width + (nextCard.left - (currentCard.left + currentCard.width)) / 2f
            val vsCenterY = currentCard.top + currentCard.height / 2f

            // Rounded to whole pixels. offsetX is used for both axes because the badge is square.
            val newX = (flexboxLeft + vsCenterX - offsetX).roundToInt().toFloat()
            val newY = (flexboxTop + vsCenterY - offsetX).roundToInt().toFloat()

            // 只有坐标有变化时才更新，避免不必要的 view 矫正
            if (vsImageView.x != newX || vsImageView.y != newY) {
                vsImageView.x = newX
                vsImageView.y = newY
            }
        }
    }

    /**
     * Delegates to removeCard, the same as onRemoveButtonClick.
     */
    private fun onRemoveClick(
        product: ContrastModel,
        view: View
    ) {
        removeCard(product.skuId ?: "")
    }

}
