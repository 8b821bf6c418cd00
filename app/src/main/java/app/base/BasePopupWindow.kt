/*
 * Wraps PopupWindow as a focusable popup that closes on outside touches, built through Builder
 * from a layout resource. build inflates the layout and creates the window with the chosen size.
 * It then applies a non-zero animation style and attaches any listener, which hears onPopupCreated
 * at once and onPopupDismissed when the window closes. showDropDown and showAt pass straight
 * through to PopupWindow's anchor and location display.
 */
package app.base

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.PopupWindow
import androidx.annotation.LayoutRes
import androidx.annotation.StyleRes

/**
 * 通用弹窗封装类，支持锚点弹出与居中弹出。
 * 通过 Builder 传入布局资源 ID 创建。
 */
class BasePopupWindow private constructor(
    view: View,
    width: Int,
    height: Int
) : PopupWindow(view, width, height, true) {

    private var listener: PopupListener? = null

    init {
        // Runs during construction, so every instance has these settings before Builder applies
        // its own.
        setupPopup()
    }

    fun setupPopup() {
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        isOutsideTouchable = true
        isFocusable = true
        // The popup window resizes when the soft keyboard appears instead of being covered by it.
        softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
    }

    /**
     * 绑定弹窗监听器，回调弹窗创建事件
     */
    fun withListener(listener: PopupListener): BasePopupWindow {
        this.listener = listener
        // The dismiss callback reads the listener field when it fires, so a later withListener
        // call replaces who is notified.
        setOnDismissListener { this@BasePopupWindow.listener?.onPopupDismissed(contentView, this@BasePopupWindow) }
        // Called at once, and from build this happens before any show call, which lets the
        // listener set up the views in contentView.
        listener.onPopupCreated(contentView, this)
        return this
    }

    /**
     * 设置弹窗动画样式
     */
    fun withAnimationStyle(@StyleRes animationStyle: Int): BasePopupWindow {
        animationStyle?.let { setAnimationStyle(it) }
        return this
    }

    /**
     * 基于锚点显示弹窗
     */
    fun showDropDown(anchor: View, xOffset: Int = 0, yOffset: Int = 0) {
        showAsDropDown(anchor, xOffset, yOffset)
    }

    /**
     * 在父视图的指定位置显示弹窗，默认居中
     */
    fun showAt(parent: View, gravity: Int = Gravity.CENTER, x: Int = 0, y: Int = 0) {
        showAtLocation(parent, gravity, x, y)
    }

    /**
     * 弹窗构建器，便于链式配置
     */
    class Builder(private val context: Context) {
        /**
         * 0 means unset, and build rejects it.
         */
        private var layoutId: Int = 0
        private var width: Int = ViewGroup.LayoutParams.WRAP_CONTENT
        private var height: Int = ViewGroup.LayoutParams.WRAP_CONTENT
        private var animationStyle: Int = 0
        private var listener: PopupListener? = null

        fun setLayoutId(@LayoutRes layoutId: Int): Builder {
            this.layoutId = layoutId
            return this
        }

        fun setWidth(width: Int): Builder {
            this.width = width
            return this
        }

        fun setHeight(height: Int): Builder {
            this.height = height
            return this
        }

        fun setAnimationStyle(@StyleRes animationStyle: Int): Builder {
            this.animationStyle = animationStyle
            return this
        }

        fun setListener(listener: PopupListener): Builder {
            this.listener = listener
            return this
        }

        fun build(): BasePopupWindow {
            // Fails with IllegalArgumentException when setLayoutId was never called.
            require(layoutId != 0) { "请设置弹窗布局 layoutResId" }
            // Inflated without a parent, so the size comes from the builder's width and height
            // (WRAP_CONTENT by default) rather than from the layout root's params.
            val contentView = LayoutInflater.from(context).inflate(layoutId, null)
            val popup = BasePopupWindow(contentView, width, height)
            if (animationStyle != 0) {
                popup.setAnimationStyle(animationStyle)
            }
            listener?.let { popup.withListener(it) }
            return popup
        }
    }

    /**
     * 弹窗生命周期监听接口
     */
    interface PopupListener {
        fun onPopupCreated(contentView: View, popup: BasePopupWindow)
        fun onPopupDismissed(contentView: View, popup: BasePopupWindow)
    }
}
