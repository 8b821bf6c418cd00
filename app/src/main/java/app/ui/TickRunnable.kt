/*
 * Delivers one tick value to the helper's listener on the main thread, zero-padded.
 */
package app.ui

class TickRunnable(
    private val helper: CountDownTimerHelper,
    private val value: Long,
) : Runnable {
    override fun run() {
        helper.tickListener?.invoke(if (value < 10) "0$value" else "$value")
    }
}
