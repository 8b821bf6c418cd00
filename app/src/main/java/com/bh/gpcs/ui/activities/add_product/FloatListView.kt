/*
 * A floating comparison tray that holds up to four products and is shown only to logged-in users.
 * setCompareList must run first: it resets state, marks the view initialized and builds one tile
 * per product. addToCompare checks limits and duplicates, then calls the add endpoint. On success
 * it flies a thumbnail across the window's decor view along a curve, then inserts a tile into the
 * container and the product into compareList. Each tile's delete button calls the remove endpoint,
 * shrinks the tile and drops the list entry whose random tag matches; compareList, compareCount
 * and the adding flag are shared by all these paths.
 */
package com.bh.gpcs.ui.activities.add_product

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Path
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import app.api.ApiService
import app.base.BaseViewModel
import app.ui.binding.ItemCardBinding
import com.bh.base.view.RoundImageView
import com.bh.gpcs.R
import com.bh.gpcs.model.CompareRequestModel
import com.bh.gpcs.model.ContrastModel
import com.bh.gpcs.view.utils.CacheInfUtil
import com.bh.gpcs.view.utils.randomAlphanumeric
import com.bh.gpcs.view.utils.GlideLoaderUtil
import com.bh.gpcs.view.utils.LoadingDialogManager
import com.bh.gpcs.view.utils.ToastUtil
import com.bh.gpcs.view.utils.UrlOpener
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import app.extension.dpToPx
import app.extension.setSingleClickListener
import app.network.NetworkManager
import app.network.requestData
import request.toObservable
import app.ui.Logger
import app.ui.ScreenUtils

class FloatListView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Although lazy, this is forced during construction because init calls initViews. The layout
     * is attached to this view (attachToRoot is true).
     */
    private val binding: ItemCardBinding by lazy {
        ItemCardBinding.inflate(LayoutInflater.from(context), this, true)
    }

    /**
     * Returns the same mutable list instance, so callers see later additions and removals.
     */
    val compareData get() = compareList
    private val compareList = mutableListOf<ContrastModel>()
    /**
     * Blocks overlapping adds. It is set in the add request's success callback and cleared when
     * the fly-in animation ends or is cancelled, or the add request fails.
     */
    @Volatile
    var adding = false
    /**
     * Mirrors compareList.size only as of the last updateCompareCount call; getTargetPosition uses
     * it to offset the landing spot by the number of tiles already present.
     */
    private var compareCount = 0
    /**
     * Set true only by setCompareList after the login check and cleared by resetCompare;
     * canAddItem refuses every add while it is false.
     */
    var initialized = false;

    var lifecycleObserver: LifecycleEventObserver? = null

    /**
     * The safe cast yields null when the shared service is not an ApiService; both request methods
     * then do nothing.
     */
    private val apiService: ApiService? by lazy {
        NetworkManager.getInstance().apiService as? ApiService
    }
    /**
     * Computed once on first use, so a later change in screen width is not reflected in tile size
     * or landing positions.
     */
    private val imageWidth by lazy {
        lazyImageWidth()
    }

    init {
        initViews()
        setupStartButton()
    }


    // --------------------------
    // 公开方法
    // --------------------------

    /**
     * 删除对比商品
     */
    private fun removeCompareItem(
        itemView: View,
        onItemRemove: ((String) -> Unit)?,
        onViewVisibilityChange: ((Boolean) -> Unit)?,
    ) {
        // 1. 从 compareList 中找到要删除的数据
        val position = compareList.indexOfFirst { it.tag == itemView.tag }
        // Tags are assigned in createItemView, so a view that was not created there is never found
        // here.
        if (position == -1) {
            Log.w(TAG, "删除商品失败：未找到对应商品项")
            return
        }
        // The skuId is captured before the animation so the callback can still report it after the
        // entry has been removed.
        val skuId = compareList[position].skuId ?: ""
        // 2. 创建宽度收缩动画
        val animator = ValueAnimator.ofInt(itemView.width, 0).apply {
            // 250 ms, against 400 ms for the fly-in.
            duration = REMOVE_ANIMATION_DURATION // 删除动画时长，比添加稍快
            interpolator = AccelerateDecelerateInterpolator()
            addUpdateListener { animation ->
                val value = animation.animatedValue as Int
                // Writing the params back each frame triggers a relayout, so neighbouring tiles
                // slide left as this one narrows.
                val layoutParams = itemView.layoutParams
                layoutParams.width = value
                itemView.layoutParams = layoutParams
            }
        }

        // 3. 动画结束后执行删除操作
        animator.addListener(object : AnimatorListenerAdapter() {
            // The entry is looked up again by tag when the animation ends, since the list may have
            // changed while it ran.
            override fun onAnimationEnd(animation: Animator) {
                // 从容器中移除View
                binding.container.removeView(itemView)
                // 从数据列表中移除
                compareList.removeAll { it.tag == itemView.tag }
                // 更新对比数量显示
                updateCompareCount()
                // Removing the last tile hides the tray and reports false through the visibility
                // callback.
                if (compareList.isEmpty()){
                    hideCompareView(onViewVisibilityChange)
                }
                // A blank skuId suppresses the callback, so the host is only told about real
                // products.
                if (skuId.isNotBlank())
                    onItemRemove?.invoke(skuId)
            }

            override fun onAnimationCancel(animation: Animator) {
                // 动画取消时也执行删除
                binding.container.removeView(itemView)
                compareList.removeAll { it.tag == itemView.tag }
                updateCompareCount()
                if (compareList.isEmpty()){
                    hideCompareView(onViewVisibilityChange)
                }
                if (skuId.isNotBlank())
                    onItemRemove?.invoke(skuId)
            }
        })
        // 4. 启动动画
        animator.start()
    }
    /**
     * Every rebuilt tile gets a fresh random tag, which overwrites each model's tag; old tags no
     * longer match anything.
     */
    private fun refreshCompareItems(
        activity: FragmentActivity,
        onItemRemove: ((String) -> Unit)?,
        onViewVisibilityChange: ((Boolean) -> Unit)?,
    ) {
        // 清空
        binding.container.removeAllViews()
        // 重新生成
        compareList.forEach { item ->
            createItemView(activity, item, onItemRemove, onViewVisibilityChange)
        }
    }

    /**
     * Because initialized is cleared, addToCompare is refused until setCompareList runs again. No
     * visibility callback is fired here.
     */
    fun resetCompare() {
        adding = false
        initialized = false
        compareList.clear()
        updateCompareCount()
        binding.container.removeAllViews()
        binding.root.visibility = GONE
        this@FloatListView.visibility = GONE

    }

    /**
     * 初始化对比列表
     */
    fun setCompareList(
        activity: FragmentActivity,
        oldList: List<ContrastModel>?,
        onItemRemove: ((String) -> Unit)? = null,
        onViewVisibilityChange: ((Boolean) -> Unit)? = null
    ) {
        // A logged-out user gets a hidden tray; the method returns before resetCompare, so any
        // existing list is left as it was.
        if (!CacheInfUtil.getInstance().isLoggedIn()) {
            hideCompareView(onViewVisibilityChange)
            return
        }

        resetCompare()
        initialized = true
        // 添加初始数据
        val newList = oldList?.take(MAX_COMPARE_COUNT)?.toMutableList() ?: mutableListOf()
        compareList.addAll(newList)

        // 更新UI
        refreshCompareItems(activity, onItemRemove, onViewVisibilityChange)
        // Sets the button text and enables it only once two or more items are present.
        updateCompareCount()
        if (compareList.isNotEmpty()) {
            showCompareView(onViewVisibilityChange)
        } else {
            hideCompareView(onViewVisibilityChange)
        }
    }

    /**
     * 添加商品到对比列表
     */
    fun addToCompare(
        activity: FragmentActivity,
        startView: View,
        contrastModel: ContrastModel,
        onAddSuccessStart: () -> Unit,
        onItemRemove: (String) -> Unit,
        onViewVisibilityChange: (Boolean) -> Unit
    ) {
        // 前置检查
        if (!canAddItem(contrastModel)) return
        // Everything in this block runs only after the server accepts the add; a failed request
        // shows a toast and nothing is animated.
        requestAddCompare(activity, contrastModel) {
            adding = true
            if (binding.root.visibility == GONE) {
                showCompareView(onViewVisibilityChange)
            }
            onAddSuccessStart()
            // The start point is read immediately, while the target is read inside post, after the
            // tray has had a layout pass following the visibility change.
            val startLocation = getViewLocation(startView)
            val startX = startLocation.first
            val startY = startLocation.second
            binding.layoutGoodsList.post {
                val targetPos = getTargetPosition()
                animateAddItem(
                    activity,
                    startX,
                    startY,
                    targetPos.first,
                    targetPos.second,
                    contrastModel,
                    onItemRemove,
                    onViewVisibilityChange
                )
            }
        }
    }

    // --------------------------
    // 私有方法
    // --------------------------
    private fun initViews() {
        // 初始化文本
        binding.tvStartCompare.text = formatStartText(0)
        // 防止 View 销毁后监听器仍然持有引用。
        (context as? FragmentActivity)?.let { activity ->
            lifecycleObserver = LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_DESTROY) {
                    // On destroy, the observer is removed and all tiles and state are cleared.
                    unregisterLifecycle()
                }
            }
            // Non-null here because it was assigned just above.
            activity.lifecycle.addObserver(lifecycleObserver!!)
        }
    }

    private fun setupStartButton() {
        binding.tvStartCompare.setSingleClickListener {
            openComparePage()
        }
    }

    /**
     * 打开对比商页面
     */
    private fun openComparePage() {
        // A missing config or blank URL shows a toast instead of opening a page.
        val compareUrl = CacheInfUtil.getInstance().getAppConfig()?.comparePageUrl
        if (compareUrl.isNullOrBlank()) {
            ToastUtil.showShortToast("对比功能暂未开放")
            return
        }
        UrlOpener.openUrl(context, compareUrl)
    }

    /**
     * 更新对比项数量
     */
    private fun updateCompareCount() {
        compareCount = compareList.size
        binding.tvStartCompare.text = formatStartText(compareCount)
        // With MIN_COMPARE_COUNT at 2, the button stays disabled for zero or one item.
        binding.tvStartCompare.setEnabled(compareCount >= MIN_COMPARE_COUNT)
    }

    /**
     * 添加对比项到UI
     */
    private fun addCompareItem(item: ContrastModel) {
        // Presence is judged by ContrastModel's equals, so a second add of the same instance does
        // not duplicate the entry, though the count is still refreshed.
        if (!compareList.contains(item)) {
            compareList.add(item)
        }
        updateCompareCount()
    }

    /**
     * 格式化开始对比按钮文本
     */
    private fun formatStartText(count: Int): String {
        // With three items this yields "开始对比(3/4)".
        return "开始对比($count/${MAX_COMPARE_COUNT})"
    }

    // 常量
    companion object {
        /**
         * The cap is enforced both in canAddItem and by the take call in setCompareList.
         */
        const val MAX_COMPARE_COUNT = 4
        const val MIN_COMPARE_COUNT = 2
        const val ADD_ANIMATION_DURATION = 400L
        // 商品项间隙
        const val ITEM_PADDING_DP = 16f
        const val TAG = "FloatListView"

        /**
         * Only the control point's Y uses this dp value; its X shift is a literal 30 pixels.
         */
        const val CURVE_OFFSET_DP = 30f   // 曲线偏移量
        /**
         * Random text is appended to this prefix to form each tile's tag, which links the view to
         * its model.
         */
        const val TAG_PREFIX = "float_view_"
        private const val WIDTH_SCALE_FACTOR = 0.72f   // 宽度缩放比例
        private const val ITEM_WIDTH_RATIO = 0.18867925f   // 相对屏幕宽度的比例
        private const val REMOVE_ANIMATION_DURATION = 250L
    }


    private fun showCompareView(onViewVisibilityChange: ((Boolean) -> Unit)?) {
        // 统一更新UI
        binding.root.visibility = VISIBLE
        this@FloatListView.visibility = VISIBLE
        onViewVisibilityChange?.invoke(true)
    }

    /**
     * 隐藏状态
     */
    private fun hideCompareView(onViewVisibilityChange: ((Boolean) -> Unit)?) {
        binding.root.visibility = GONE
        this@FloatListView.visibility = GONE
        onViewVisibilityChange?.invoke(false)
    }

    /**
     * 检查是否可以添加商品
     */
    private fun canAddItem(item: ContrastModel): Boolean {
        // 功能可达性：先看初始化，再看状态
        if (!initialized) {
            // The checks run in a fixed order: initialized, then adding, then capacity, then a
            // valid skuId, then duplicates. The first failure decides the outcome.
            Logger.log(TAG, "添加商品失败：View未初始化")
            return false
        }
        if (adding) {
            Logger.log(TAG, "添加商品失败：正在执行添加操作")
            return false
        }

        // With four items already present this toasts and refuses.
        if (compareList.size >= MAX_COMPARE_COUNT) {
            ToastUtil.showShortToast("最多可添加${MAX_COMPARE_COUNT}个商品")
            return false
        }

        // 检查商品有效性
        if (item.skuId.isNullOrBlank()) {
            Logger.log(TAG, "添加商品失败：skuId为空")
            ToastUtil.showShortToast("商品信息异常，无法添加")
            return false
        }

        // 检查重复性
        compareList.forEach {
            // Duplicates are judged by skuId, not by tag or equals.
            if (it.skuId == item.skuId) {
                ToastUtil.showShortToast("该商品已在对比清单中")
                return false
            }
        }
        return true
    }

    /**
     * 计算动画目标位置
     */
    private fun getTargetPosition(): Pair<Float, Float> {
        // The landing point is the goods list's screen position shifted right past the existing
        // tiles.
        val panelTwoLocation = getViewLocation(binding.layoutGoodsList)
        var endX = panelTwoLocation.first
        val endY = panelTwoLocation.second
        // 列表起点 + 间隙 + 已有商品项宽度
        endX += dpToPx(context, ITEM_PADDING_DP) + imageWidth * compareCount
        return Pair(endX, endY)
    }

    /**
     * 计算商品项宽度
     */
    private fun lazyImageWidth(): Int {
        // 获取屏幕宽度
        val screenWidth = ScreenUtils.getScreenWidth(context)
        // For example, if 4 dp is 12 px on a 1080 px screen, this gives 1068. Then 1068 ×
        // ITEM_WIDTH_RATIO × 0.72 ≈ 145.08, which truncates to 145.
        val panelTwoWidth = screenWidth - dpToPx(context, 4f)
        return (panelTwoWidth * ITEM_WIDTH_RATIO * WIDTH_SCALE_FACTOR).toInt()

    }

    /**
     * 获取View在屏幕中的位置
     */
    private fun getViewLocation(view: View): Pair<Float, Float> {
        // getLocationOnScreen fills this array with the x then the y of the view's top-left
        // corner.
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        return Pair(location[0].toFloat(), location[1].toFloat())
    }

    /**
     * 创建商品项View
     */
    private fun createItemView(
        activity: FragmentActivity,
        item: ContrastModel,
        onItemRemove: ((String) -> Unit)?,
        onViewVisibilityChange: ((Boolean) -> Unit)?,
    ) {
        val inflater = LayoutInflater.from(context)
        val itemView = inflater.inflate(R.layout.m0, binding.container, false)
        // Removal matches views and models by this tag, so each tile needs its own value.
        val tag: String = TAG_PREFIX + randomAlphanumeric()

        //使用 tag 隔离状态
        itemView.tag = tag
        // The caller's model object is modified, so it carries the tag of its most recently
        // created tile.
        item.tag = tag
        // 应用预先计算的宽度
        val layoutParams = itemView.layoutParams as MarginLayoutParams
        // Tiles are square, using the shared lazily computed width.
        layoutParams.width = imageWidth
        layoutParams.height = imageWidth
        itemView.layoutParams = layoutParams
        // 加载图片
        val imageView = itemView.findViewById<RoundImageView>(R.id.S)
        // If the image view is not found, image setup is skipped and the tile is still added.
        imageView?.apply {
            scaleType = ImageView.ScaleType.CENTER_CROP
            setRadius(dpToPx(context, 6f))
            // Binding Glide to the activity ties the load to that activity's lifecycle.
            Glide.with(activity)
                .load(item.itemPic ?: "")
                .placeholder(R.drawable.image_placeholder)
                .error(R.drawable.image_placeholder)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(imageView)
        }
        // 设置删除按钮
        val remove = itemView.findViewById<RelativeLayout>(R.id.A0)
        // The tile is animated away only after the server confirms; on error it stays and a toast
        // is shown.
        remove.setSingleClickListener {
            // 调用删除接口
            requestRemoveCompare(activity, item) {
                removeCompareItem(itemView, onItemRemove, onViewVisibilityChange)
            }
        }
        // 添加到容器
        binding.container.addView(itemView)
    }

    /**
     * 动画添加商品
     */
    private fun animateAddItem(
        activity: FragmentActivity,
        startX: Float,
        startY: Float,
        endX: Float,
        endY: Float,
        item: ContrastModel,
        onItemRemove: ((String) -> Unit)?,
        onViewVisibilityChange: ((Boolean) -> Unit)?,
    ) {
        val inflater = LayoutInflater.from(context)
        // Inflated without a parent, so layout params are set by hand before the view is added to
        // the decor view.
        val floatView = inflater.inflate(R.layout.m0, null, false)
        floatView.layoutParams =
            ViewGroup.LayoutParams(imageWidth, imageWidth)

        // 加载图片
        val imageView = floatView.findViewById<RoundImageView>(R.id.S)
        imageView?.apply {
            scaleType = ImageView.ScaleType.CENTER_CROP
            setRadius(dpToPx(context, 6f))
            GlideLoaderUtil.loadImage(
                context,
                item.itemPic ?: "",
                imageView
            )
        }
        // 获取Window中的最顶层DecorView
        val root = activity.window.decorView as? ViewGroup
        // 添加视图
        root?.addView(floatView)
        // 设置初始位置
        floatView.x = startX
        floatView.y = startY
        // 创建贝塞尔曲线动画路径
        val path = Path()
        path.moveTo(startX, startY)
        // 控制点：X 取起止中点左移30，Y 取起点上移30dp（不小于0）
        val controlX = (startX + endX) / 2 - 30f
        // For example, with startY 100 and 30 dp equal to 90 px, the control Y is 10; with startY
        // 50 it clamps to 0.
        val controlY = Math.max(startY - dpToPx(context, CURVE_OFFSET_DP), 0f)
        // A quadratic curve from the start point to the landing point, bowed upward by the control
        // point.
        path.quadTo(controlX, controlY, endX, endY)

        // 沿路径同步改变 X/Y
        val anim = ObjectAnimator.ofFloat(floatView, X, Y, path).apply {
            // The same 400 ms duration is used for every add.
            duration = ADD_ANIMATION_DURATION
            interpolator = AccelerateDecelerateInterpolator()
        }
        // The set wraps a single animator; the listener is attached to the set.
        val animatorSet = AnimatorSet()
        animatorSet.play(anim)
        animatorSet.addListener(object : AnimatorListenerAdapter() {
            // createItemView runs first so the model already carries its tag when addCompareItem
            // stores it. The count only rises afterwards, so the next target lands one tile
            // further right.
            override fun onAnimationEnd(animation: Animator) {
                // 在动画结束时执行
                // 添加到UI
                createItemView(activity, item, onItemRemove, onViewVisibilityChange)
                addCompareItem(item)
                // 动画结束后移除
                root?.removeView(floatView)
                adding = false
            }

            // A cancelled fly-in removes the floating view and releases the lock without adding a
            // tile or list entry.
            override fun onAnimationCancel(animation: Animator) {
                // 动画被取消时提前释放锁
                root?.removeView(floatView)
                adding = false
            }
        })
        animatorSet.start()
    }



    /**
     * If no observer was registered, the elvis return exits before any tiles or state are cleared.
     */
    fun unregisterLifecycle() {
        (context as? FragmentActivity)?.lifecycle
            ?.removeObserver(lifecycleObserver ?: return)
        binding.container.removeAllViews()
        resetCompare()
    }

    private fun requestAddCompare(
        activity: FragmentActivity,
        item: ContrastModel,
        onSuccess: () -> Unit,
    ) {
        // A null skuId returns without any request; canAddItem has already rejected blank values.
        val skuId = item.skuId ?: return
        // When apiService is null nothing is sent and onSuccess never runs.
        apiService?.let { api ->
            api.addToCompare(CompareRequestModel(skuId))
                ?.requestData<Any, Any>(BaseViewModel())
                ?.toObservable(activity)?.onStart {
                    LoadingDialogManager.getInstance().show(activity)
                }?.onSuccess {
                    LoadingDialogManager.getInstance().dismiss()
                    onSuccess()
                }?.onError { msg ->
                    LoadingDialogManager.getInstance().dismiss()
                    Logger.log(TAG, "添加对比数据失败：msg=$msg")
                    ToastUtil.showShortToast(msg)
                    // Clearing the flag here keeps a failed request from leaving adds blocked.
                    adding = false
                }?.execute()
        }
    }

    private fun requestRemoveCompare(
        activity: FragmentActivity,
        item: ContrastModel,
        onSuccess: () -> Unit,
    ) {
        // As with adding, a null skuId or missing service means no request and no removal.
        val skuId = item.skuId ?: return
        apiService?.let { api ->
            api.deleteFromCompare(CompareRequestModel(skuId))
                ?.requestData<Any, Any>(BaseViewModel())
                ?.toObservable(activity)?.onStart {
                    LoadingDialogManager.getInstance().show(activity)
                }?.onSuccess {
                    LoadingDialogManager.getInstance().dismiss()
                    onSuccess()
                }?.onError { msg ->
                    LoadingDialogManager.getInstance().dismiss()
                    // Unlike the add path, no state is touched on failure; the tile and list entry
                    // stay in place.
                    Log.e(TAG, "删除对比数据失败：msg=$msg")
                    ToastUtil.showShortToast(msg)
                }?.execute()
        }
    }

}
