/*
 * Applies or clears a blur render effect on a view only on Android 12 (API 31) and later; on older
 * versions both calls leave the view unchanged.
 */
package com.bh.gpcs.view.utils

import android.graphics.RenderEffect
import android.graphics.Shader
import android.os.Build
import android.view.View

object BlurUtil {

    fun applyBlur(view: View, radius: Float = 12f) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // The same radius blurs both axes, and CLAMP repeats edge pixels beyond the view
            // bounds.
            val effect = RenderEffect.createBlurEffect(radius, radius, Shader.TileMode.CLAMP)
            view.setRenderEffect(effect)
        } else {
            // 低版本什么都不做
        }
    }

    fun clearBlur(view: View) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            view.setRenderEffect(null)
        }
    }
}
