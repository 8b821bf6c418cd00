package app.extension

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup.MarginLayoutParams
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.bh.gpcs.R

/**
 * 获取 Margin [Int] 的快捷方式
 */
val View.marginLeft get() = (layoutParams as? MarginLayoutParams)?.leftMargin ?: 0

/**
 * Like marginLeft, these return 0 when the layout params are absent or hold no margins.
 */
val View.marginRight get() = (layoutParams as? MarginLayoutParams)?.rightMargin ?: 0

val View.marginTop get() = (layoutParams as? MarginLayoutParams)?.topMargin ?: 0

val View.marginBottom get() = (layoutParams as? MarginLayoutParams)?.bottomMargin ?: 0

/**
 * 设置下拉刷新的快捷方式
 * @param action (() -> Unit)?
 */
fun SwipeRefreshLayout.setupSwipeRefresh(
    action: (() -> Unit)? = null
) {
    setColorSchemeColors(ContextCompat.getColor(context, R.color.x))
    // With a null action the listener does nothing.
    setOnRefreshListener { action.invokeIfNotNull() }
}

/**
 * 执行动作（如果不为空）
 * @receiver (() -> Unit)?
 */
fun (() -> Unit)?.invokeIfNotNull() {
    this?.invoke()
}

/**
 * 兼容安卓 4.4 以下加载资源不报错
 *
 * @param id [Int] 资源 id
 * @param context [Context] 上下文
 * @return [Drawable]
 */
fun getDrawableOrNull(id: Int, context: Context): Drawable? {
    // Any failure while loading is logged and null is returned.
    return try {
        AppCompatResources.getDrawable(context, id)
    } catch (e: Exception) {
        e.printStackTrace()
        return null
    }
}

/**
 * 防抖点击
 * @receiver View
 * @param method () -> Unit
 */
fun View.setSingleClickListener(method: () -> Unit) {
    // Each call keeps its own timer, captured by this listener.
    var lastClickTime = 0L
    setOnClickListener { view ->
        val currentTime = System.currentTimeMillis()
        // The timer updates even for dropped clicks, so tapping every 400 ms fires only the first
        // click.
        val isFastClick = (currentTime - lastClickTime) < 500
        lastClickTime = currentTime
        if (!isFastClick) {
            method()
        }
    }
}

/**
 * 设置 View 内边距快捷方式，未传入的值保持原样
 * @receiver View
 */
fun View.setPadding(
    left: Int = paddingLeft,
    top: Int = paddingTop,
    right: Int = paddingRight,
    bottom: Int = paddingBottom
) {
    setPadding(left, top, right, bottom)
}

/**
 * 设置 View 外边距快捷方式，未传入的值保持原样
 * @receiver View
 */
fun View.setMargins(
    left: Int = this.marginLeft,
    top: Int = this.marginTop,
    right: Int = this.marginRight,
    bottom: Int = this.marginBottom
) {
    // Views whose layout params hold no margins are left unchanged.
    val params = layoutParams as? MarginLayoutParams ?: return
    params.setMargins(left, top, right, bottom)
    // Reassigning layoutParams requests a new layout, so the new margins are applied.
    layoutParams = params
}

/**
 * 调整 visible or invisible
 * @receiver View
 * @param isVisible Boolean
 */
fun View.setVisibleOrInvisible(isVisible: Boolean) {
    // INVISIBLE still keeps the view's space in the layout.
    visibility = if (isVisible) View.VISIBLE else View.INVISIBLE
}

/**
 * 调整 visible or gone
 * @receiver View
 * @param isVisible Boolean
 */
fun View.setVisibleOrGone(isVisible: Boolean) {
    // GONE also removes the view's space from the layout.
    visibility = if (isVisible) View.VISIBLE else View.GONE
}

@JvmName("setVisibleOrGoneOf")
fun setVisibleOrGone(view: View, isVisible: Boolean) = view.setVisibleOrGone(isVisible)


/**
 * 设置左 Margin 的快捷方式
 * @receiver View
 * @param margin Int
 */
fun View.setMarginLeft(margin: Int) {
    // Goes through setMargins, so the other three margins keep their current values.
    setMargins(left = margin)
}


/**
 * 设置右 Margin 的快捷方式
 * @receiver View
 * @param margin Int
 */
fun View.setMarginRight(margin: Int) {
    setMargins(right = margin)
}

/**
 * 设置上 Margin 的快捷方式
 * @receiver View
 * @param margin Int
 */
fun View.setMarginTop(margin: Int) {
    setMargins(top = margin)
}

@JvmName("setMarginTopOf")
fun setMarginTop(view: View, margin: Int) = view.setMarginTop(margin)

/**
 * 设置下 Margin 的快捷方式
 * @receiver View
 * @param margin Int
 */
fun View.setMarginBottom(margin: Int) {
    setMargins(bottom = margin)
}

/**
 * 设置垂直 Margin 的快捷方式
 * @receiver View
 * @param margin Int
 */
fun View.setMarginVertical(margin: Int) {
    setMargins(top = margin, bottom = margin)
}

/**
 * 设置水平 Margin 的快捷方式
 * @receiver View
 * @param margin Int
 */
fun View.setMarginHorizontal(margin: Int) {
    setMargins(left = margin, right = margin)
}
