/*
 * Shows a loading indicator whose content stays hidden until delayMillis has passed, so a dialog
 * dismissed sooner never shows anything. initViews hides the body and posts showRunnable on a
 * main-thread Handler; the runnable reveals the body, starts the indicator and shows the message
 * only when it is non-blank. onDismiss cancels the pending runnable, hides the indicator and then
 * calls onDismissCallback.
 */
package app.ui2

import android.content.DialogInterface
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import androidx.core.view.isVisible
import app.base.BaseViewModel
import app.extension.setVisibleOrGone
import app.ui.binding.LoadingBinding
import com.bh.base.base.BaseVMDialog

class LoadingDialog(private val message: String?,
                    private val blocking: Boolean,
                    private val delayMillis: Long = 500,
                    private val onDismissCallback:(() -> Unit)? = null) : BaseVMDialog<LoadingBinding, BaseViewModel>(LoadingBinding::inflate, BaseViewModel::class.java){

    // For the framework, which re-creates a showing dialog through a no-argument constructor;
    // BaseVMDialog closes such a one.
    constructor() : this(null, false)

    private var startTime = 0L
    private val handler = Handler(Looper.getMainLooper())
    // Shows the loading content once the delay has passed
    private val showRunnable = Runnable {
        binding?.body?.setVisibleOrGone(true)
        binding?.loadingIndicator?.show()
        binding?.messageText?.isVisible = !message.isNullOrBlank()
        binding?.messageText?.text = message ?: ""
    }

    override fun initViews() {
        startTime = System.currentTimeMillis()
        // Example: with the default 500 ms delay and a dismissal after 300 ms, onDismiss removes
        // the runnable before it runs and the body stays gone.
        handler.postDelayed(showRunnable,delayMillis)
        binding?.body?.setVisibleOrGone(false)
    }

    override fun isDimDisabled(): Boolean {
        return true
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        handler.removeCallbacks(showRunnable)
        binding?.loadingIndicator?.hide()
        onDismissCallback?.invoke()
    }

    override fun getSizeRatios(): List<Float> {
            val ratio = 0f
            return listOf( ratio,ratio )
        }

    override fun getGravity(): Int = Gravity.CENTER
    /**
     * A blocking dialog reports false here and true for outside-touch cancellation; a non-blocking
     * one reports the reverse.
     */
    override fun consumesBackKey(): Boolean = !blocking

    override fun isCancelableOnTouchOutside(): Boolean = blocking

    override fun getDimAmount(): Float {
        return 0f
    }

}
