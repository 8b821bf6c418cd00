package app.ui

import android.content.Context

object ScreenUtils {

    /** Width of the screen (the current display metrics) in px. */
    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    fun getScreenHeight(context: Context): Int = context.resources.displayMetrics.heightPixels
}
