/*
 * Shows short or long toasts, preferring a custom layout placed at the center and falling back to
 * the system toast if building it throws. The most recent toast is held so that cancelToast or the
 * next system toast can cancel it.
 */
package com.bh.gpcs.view.utils

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.TextView
import android.widget.Toast
import com.bh.gpcs.CoreApplication
import com.bh.gpcs.R

/**
 * 说明：公共提示组件
 */
object ToastUtil {
    private var toast: Toast? = null;
    private var lastMessage: String? = null;

    fun cancelToast() {
        toast?.cancel()
        lastMessage = null
        toast = null
    }

    /**
     * Every view comes from the application context, so no Activity is needed. Any exception while
     * inflating or configuring falls back to showSystemToast with the same text and duration.
     */
    private fun showToast(msg: String, duration: Int) {
        try {
            val inflate =
                LayoutInflater.from(CoreApplication.getApplication()).inflate(R.layout.v0, null, false)
            val toastView = inflate.findViewById<TextView>(R.id.W3)
            toastView.gravity = Gravity.CENTER
            toastView.text = msg
            val toast = Toast(CoreApplication.getApplication())
            // The offsets of 12 and 20 px shift the toast away from the exact center.
            toast.setGravity(Gravity.CENTER, 12, 20)
            toast.duration = duration
            toast.view = inflate
            lastMessage = msg
            toast.show()
            this.toast = toast
        } catch (e: Exception) {
            e.printStackTrace()
            showSystemToast(CoreApplication.getApplication(), msg, duration)
        }
    }

    /**
     * 默认时长
     */
    fun showShortToastRes(resId: Int) {
        val msg = CoreApplication.getApplication().getString(resId)
        showShortToast(msg)
    }

    /**
     * 默认时长
     */
    fun showShortToast(msg: String?) {
        // Null or blank text is ignored, so no toast is shown.
        if (!msg.isNullOrBlank()) {
            showToast(msg, Toast.LENGTH_SHORT)
        }
    }

    /**
     * 长时长
     */
    fun showLongToastRes(msgId: Int) {
        val msg = CoreApplication.getApplication().getString(msgId)
        showLongToast(msg)
    }

    /**
     * 长时长
     */
    fun showLongToast(msg: String) {
        // Blank text is ignored, the same as in showShortToast.
        if (msg.isBlank()) {
            return
        }
        showToast(msg, Toast.LENGTH_LONG)
    }

    /**
     * isShowAtCenter 为 true 时使用系统 Toast
     */
    fun showToast(context: Context, msgId: Int, isShowAtCenter: Boolean) {

        val msg = context.getString(msgId)

        // true sends the text to a plain system toast, while false goes through the custom
        // centered layout.
        if (isShowAtCenter) {
            showSystemToast(context, msg, Toast.LENGTH_SHORT)
        } else {
            showShortToast(msg)
        }
    }

    private fun showSystemToast(context: Context, msg: String, duration: Int) {
        // The previous toast, custom or system, is cancelled first, so the new one replaces it
        // instead of queuing behind it.
        this.toast?.cancel()
        val toast = Toast.makeText(context, msg, duration)
        toast.show()
        this.toast = toast
        lastMessage = msg
    }
}
