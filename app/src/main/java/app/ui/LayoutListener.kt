/*
 * Fires once: it unregisters itself on the first global layout, then reports the view's width and
 * height.
 */
package app.ui

import android.view.View
import android.view.ViewTreeObserver

class LayoutListener(
    private val view: View,
    private val callback: (Int, Int) -> Unit,
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        view.viewTreeObserver.removeOnGlobalLayoutListener(this)
        callback(view.width, view.height)
    }
}
