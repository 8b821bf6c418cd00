/*
 * Wraps CountDownTimer so tick and finish listeners always run on the main thread. Listeners are
 * set fluently before start. Each tick passes the remaining time to tickListener as a zero-padded
 * string. When a callback arrives off the main thread, TickRunnable or FinishRunnable is posted to
 * the main looper to invoke the listener there.
 */
package app.ui

import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper

class CountDownTimerHelper(
    val millisInFuture: Long,
    val intervalMillis: Long = 1000L,
    val tickInMillis: Boolean = false,
) {
    private var timer: CountDownTimer? = null
    internal var tickListener: ((String) -> Unit)? = null
    internal var finishListener: (() -> Unit)? = null

    /**
     * Safe to call repeatedly: a null timer makes it a no-op.
     */
    fun cancelTimer() {
        timer?.cancel()
        timer = null
    }

    fun setFinishListener(listener: () -> Unit) =
        apply { this.finishListener = listener }

    fun setTickListener(listener: (String) -> Unit) =
        apply { this.tickListener = listener }

    /**
     * Cancels any running countdown first, so calling start again restarts from millisInFuture.
     */
    fun start() {
        cancelTimer()

        timer = object : CountDownTimer(millisInFuture, intervalMillis) {
            override fun onTick(millis: Long) {
                // Ticks are reported in whole seconds unless tickInMillis is set
                val n = if (tickInMillis) millis else millis / 1000L
                // Values below 10 gain a leading zero, for example 9500 ms remaining in seconds
                // mode gives 9 and then "09".
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    tickListener?.invoke(if (n < 10) "0$n" else "$n")
                } else {
                    Handler(Looper.getMainLooper()).post(TickRunnable(this@CountDownTimerHelper, n))
                }
            }

            override fun onFinish() {
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    finishListener?.invoke()
                } else {
                    Handler(Looper.getMainLooper()).post(FinishRunnable(this@CountDownTimerHelper))
                }
            }
        }.start()
    }

}
