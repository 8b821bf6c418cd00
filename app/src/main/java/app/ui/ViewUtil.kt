/*
 * Helpers to capture views as bitmaps, measure views, wait for layout, inflate layouts and set
 * margins in dp. captureView copies the on-screen pixels of the window asynchronously through
 * PixelCopy and reports the result on the main thread. captureScrollView instead draws the scroll
 * view synchronously into a bitmap sized to its full content. awaitLayoutSize relies on
 * LayoutListener to report the size after the next layout pass.
 */
package app.ui

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.PixelCopy
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import app.extension.dpToPx

object ViewUtil {

    /**
     * Turns any PixelCopy failure code into a null bitmap for the caller.
     */
    private fun onPixelCopyFinished(
        callback: (Bitmap?) -> Unit,
        bitmap: Bitmap?,
        result: Int,
    ) {
        if (result == PixelCopy.SUCCESS) {
            callback(bitmap)
        } else {
            callback(null)
        }
    }

    fun captureView(
        activity: Activity,
        view: View,
        callback: (Bitmap?) -> Unit,
    ) {
        // Window coordinates are needed because PixelCopy reads from the activity window's
        // surface.
        val location = IntArray(2)
        view.getLocationInWindow(location)
        val x = location[0]
        val y = location[1]
        val w = view.width
        val h = view.height
        // An unlaid-out or zero-sized view cannot back a bitmap, so the callback gets null at
        // once.
        if (w > 0 && h > 0) {
            val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
            PixelCopy.request(
                activity.window,
                Rect(x, y, x + w, y + h),
                bitmap,
                { onPixelCopyFinished(callback, bitmap, it) },
                Handler(Looper.getMainLooper())
            )
        } else {
            callback(null)
        }
    }

    fun captureScrollView(scrollView: ScrollView): Bitmap? {
        var bitmap: Bitmap? = null
        try {
            // Height is the sum of the children's heights, so content scrolled out of view is
            // included in the bitmap.
            var height = 0
            val size: Int = scrollView.childCount
            for (i in 0 until size) {
                val child = scrollView.getChildAt(i)
                height += child.height
                child.isDrawingCacheEnabled = true
            }
            bitmap = Bitmap.createBitmap(scrollView.width, height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            scrollView.draw(canvas)
        } catch (e: Exception) {
            e.printStackTrace()
            bitmap = null
        }
        return bitmap
    }

    /**
     * Unspecified specs let the view take its natural size, without any parent limits.
     */
    fun measureView(view: View): Pair<Int, Int> {
        val wms = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        val hms = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        view.measure(wms, hms)
        return Pair(view.measuredWidth, view.measuredHeight)
    }

    fun awaitLayoutSize(
        view: View,
        callback: (Int, Int) -> Unit,
    ) {
        view.viewTreeObserver.addOnGlobalLayoutListener(LayoutListener(view, callback))
    }

    /**
     * With attachToRoot false, the root only supplies layout params and is not made the parent.
     */
    fun inflateView(
        context: Context,
        layoutRes: Int,
        rootView: ViewGroup? = null,
    ): View {
        return if (rootView == null) {
            LayoutInflater.from(context).inflate(layoutRes, null, false)
        } else {
            LayoutInflater.from(context).inflate(layoutRes, rootView, false)
        }
    }

    /**
     * Values are given in dp and converted to pixels. A view without margin layout params is left
     * unchanged.
     */
    fun setMargins(
        context: Context,
        view: View,
        left: Int = 0,
        top: Int = 0,
        right: Int = 0,
        bottom: Int = 0,
    ) {
        val params = view.layoutParams as? ViewGroup.MarginLayoutParams
        if (params == null) {
            return
        }
        params.setMargins(
            context.dpToPx(left),
            context.dpToPx(top),
            context.dpToPx(right),
            context.dpToPx(bottom),
        )
        // Reassigning the params makes the view request a new layout so the margins take effect.
        view.layoutParams = params
        return
    }

}
