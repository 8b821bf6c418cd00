/*
 * Process-wide helpers to end the app and to make IDs from the clock. nextId combines the current
 * time with a shared atomic counter.
 */
package app.ui

import android.app.ActivityManager
import android.content.Context
import android.os.Process
import java.util.UUID
import java.util.concurrent.atomic.AtomicLong
import kotlin.system.exitProcess

object AppUtil {
    private var idCounter = AtomicLong()

    /**
     * Finishes and removes every app task before killing the process, so the recents screen is
     * cleared too.
     */
    fun killApp(context: Context) {
        val am = context.applicationContext.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
        am?.appTasks?.forEach { task ->
            task.finishAndRemoveTask()
        }
        Process.killProcess(Process.myPid())
        exitProcess(0)
    }

    /**
     * Appends the counter's digits after the millisecond digits, for example time 1234 and counter
     * 56 give 123456.
     */
    fun nextId(): Long {
        val counter = idCounter.incrementAndGet()
        val id = "" + System.currentTimeMillis() + counter
        return id.toLong()
    }

    fun createUniqueId(): String {
        return "" + System.currentTimeMillis() + UUID.randomUUID()
    }

}
