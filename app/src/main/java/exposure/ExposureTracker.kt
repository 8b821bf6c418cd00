/*
 * Tracks whether a view counts as exposed and reports it through an IExposureCallback. On each
 * pre-draw pass, the view's visible rectangle is checked against the minimum ratio, which drives
 * notifyShown or notifyHidden. Detach and the window and page visibility setters also force a
 * hide. The exposed flag limits reports to hidden-to-shown and shown-to-hidden transitions. When a
 * minimum duration is set, the start time recorded on showing decides whether the hide reports a
 * valid exposure.
 */
package exposure

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import com.bh.base.exposure.IExposureCallback
import kotlin.math.abs

class ExposureTracker(val view: View) : ViewTreeObserver.OnPreDrawListener {
    private val visibleRect = Rect()
    private var attached = false
    private var exposed = false
    private var pageVisible = true
    private var windowVisible = true
    private var callback: IExposureCallback? = null
    private var exposureStartTime: Long = 0
    private var minDuration: Int = 0
    private var minVisibleRatio: Float = 0.0f

    fun attach() {
        attached = true
        view.viewTreeObserver.addOnPreDrawListener(this)
    }
    fun detach() {
        attached = false
        view.viewTreeObserver.removeOnPreDrawListener(this)

        notifyHidden()
    }
    fun setWindowVisible(visible: Boolean) {
        windowVisible = visible
        if (!visible) notifyHidden()
    }
    fun setPageVisible(visible: Boolean) {
        pageVisible = visible
        if (!visible) notifyHidden()
    }

    fun setCallback(cb: IExposureCallback) {
        callback = cb
    }
    fun setMinVisibleRatio(ratio: Float) {
        minVisibleRatio = ratio
    }
    fun setMinDuration(duration: Int) {
        minDuration = duration
    }

    override fun onPreDraw(): Boolean {
        val visible: Boolean = if (view.getLocalVisibleRect(visibleRect) && view.isShown) {
            if (minVisibleRatio > 0) {
                // Both sides must strictly exceed the ratio: with a height of 200 and a ratio of
                // 0.5, more than 100 visible pixels are needed.
                val validViewY: Boolean = abs(visibleRect.bottom - visibleRect.top) > view.height * minVisibleRatio
                val validViewX: Boolean = abs(visibleRect.right - visibleRect.left) > view.width * minVisibleRatio
                if (validViewX && validViewY) {
                    notifyShown()
                    true
                } else {
                    notifyHidden()
                    true
                }
            } else {
                notifyShown()
                true
            }
        } else {
            notifyHidden()
            true
        }
        // Every branch yields true, so drawing is never cancelled; visibility only affects the
        // callback.
        return visible
    }

    fun notifyShown() {
        if (attached && pageVisible && windowVisible) {
            if (!exposed) {
                // first time
                exposed = true
                exposureStartTime = System.currentTimeMillis()
                // With no minimum duration the exposure counts at once; otherwise show(false) is
                // sent now and the verdict waits for notifyHidden.
                if (minDuration == 0) {
                    callback?.show(true)
                } else {
                    callback?.show(false)
                }
            }
        }
    }

    fun notifyHidden() {
        if (exposed) {
            exposed = false
            // Example: with minDuration 500, showing at 1000 ms and hiding at 1700 ms gives 700 >
            // 500, so show(true) is sent.
            if (minDuration > 0 && System.currentTimeMillis() - exposureStartTime > minDuration) {
                callback?.show(true)
            } else {
                callback?.show(false)
            }
        }
    }
}
