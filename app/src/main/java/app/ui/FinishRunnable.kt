/*
 * Posted to the main thread to invoke the helper's current finish listener.
 */
package app.ui

class FinishRunnable(private val helper: CountDownTimerHelper) : Runnable {
    override fun run() {
        helper.finishListener?.invoke()
    }
}
