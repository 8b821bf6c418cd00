package com.bh.gpcs.start

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.bh.gpcs.R
import com.bh.gpcs.testing.AppHost
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Steps of a user's way through the app: waiting for answers, following started screens, tapping. */
object Flow {

    /** Runs the main looper until the condition holds (server answers arrive on it). */
    fun waitFor(what: String = "condition", condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue("timed out waiting for $what", condition())
    }

    /** The screen the app started last (ARouter or an intent), created and resumed as Android would. */
    fun <T : Activity> next(type: Class<T>): T {
        var intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        while (intent != null && intent.component?.className != type.name) {
            intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        }
        assertTrue("${type.simpleName} was not started", intent != null)
        val activity = Robolectric.buildActivity(type, intent).setup().get()
        AppHost.idle()
        return activity
    }

    /** The intent of the screen the app started last, left in place. */
    fun peek(): android.content.Intent? = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity()

    /** Names of the screens started since the last call, in order. */
    fun started(): List<String> = generateSequence {
        shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
    }.map { it.component?.className.orEmpty() }.toList()

    /** A user's tap: the app debounces taps closer than 500 ms on one view. */
    fun tap(view: View) {
        Thread.sleep(510)
        assertTrue("view not clickable", view.performClick())
        AppHost.idle()
    }

    fun texts(activity: Activity): List<String> = AppHost.windows(activity).flatMap { AppHost.texts(it) }

    /** ToastUtil's own layout, or a plain system toast. */
    fun toastShown(text: String): Boolean = ShadowToast.showedToast(text) ||
        shadowOf(RuntimeEnvironment.getApplication()).shownToasts.any {
            it.view?.findViewById<TextView>(R.id.W3)?.text?.toString() == text
        }
}
