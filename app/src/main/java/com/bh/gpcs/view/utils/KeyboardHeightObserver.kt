/*
 * Estimates the soft keyboard height by comparing the window's visible frame with the screen
 * height on every global layout pass of the content view, and reports it through the callback.
 * Listening starts in the constructor, and stopListening must remove the same listener instance.
 */
package com.bh.gpcs.view.utils

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver

class KeyboardHeightObserver(
    private val activity: Activity,
    private val onKeyboardHeightChanged: (Int) -> Unit
) {

    private val screenHeight: Int by lazy {
        activity.resources.displayMetrics.heightPixels
    }

    /**
     * The listener is kept in a field so that stopListening can pass the exact instance that was
     * added.
     */
    private val listener = ViewTreeObserver.OnGlobalLayoutListener {
        dispatchHeightChange()
    }

    init {
        val contentView = activity.window.decorView.findViewById<View>(android.R.id.content)
        contentView.viewTreeObserver.addOnGlobalLayoutListener(listener)
    }

    private fun dispatchHeightChange() {
        val rect = android.graphics.Rect()
        activity.window.decorView.getWindowVisibleDisplayFrame(rect)
        val visibleHeight = rect.bottom - rect.top
        // Example: screen 2400 px and visible frame 1500 px report 900; a visible frame of 2300 px
        // gives 100, which is not above 200, so 0 is reported.
        val keyboardHeight = screenHeight - visibleHeight
        if (keyboardHeight > 200) {
            // The callback runs on every layout pass, even when the height has not changed since
            // the last call.
            onKeyboardHeightChanged(keyboardHeight)
        } else {
            onKeyboardHeightChanged(0)
        }
    }

    fun stopListening() {
        val contentView = activity.window.decorView.findViewById<View>(android.R.id.content)
        contentView.viewTreeObserver.removeOnGlobalLayoutListener(listener)
    }

}
