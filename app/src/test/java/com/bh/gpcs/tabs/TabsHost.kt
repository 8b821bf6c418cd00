package com.bh.gpcs.tabs

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.request.RequestLiveData
import com.bh.gpcs.model.UserModel
import com.bh.gpcs.server.LocalServer
import com.bh.gpcs.testing.AppHost
import com.bh.gpcs.ui.activities.main.MainActivity
import tab.MainTab
import com.bh.gpcs.view.utils.CacheInfUtil
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration

/**
 * The start the tabs run in: the local server, the start-up provider and the manual initializers
 * (as after consent), then the main screen from the launcher with a tab tapped.
 */
class TabsHost {

    /** One server for the test JVM: the network set-up keeps the first base URL it is given. */
    val server: LocalServer get() = shared

    companion object {
        private val shared: LocalServer by lazy { AppHost.startServer() }
    }

    fun start() {
        AppHost.startAfterConsent(server)
        // the session is cached in memory too, and a test JVM may run several tests
        CacheInfUtil.getInstance().clearUser()
    }

    fun stop() {
        Thread.setDefaultUncaughtExceptionHandler(null)
    }

    /** Phone login against the server, the session kept as LoginManager keeps it. */
    fun login(mobile: String): UserModel = AppHost.login(server, mobile)

    /** Opens a SKU's detail page as its WebView would, which records a visit (browse history). */
    fun browse(skuId: String) {
        val token = CacheInfUtil.getInstance().getToken()
        val connection = URL(server.baseUrl + "item/detail?skuId=" + skuId).openConnection() as HttpURLConnection
        connection.setRequestProperty("token", token)
        check(connection.responseCode == 200)
        connection.disconnect()
    }

    /** The main screen as the launcher opens it, with [tab] tapped. */
    fun open(tab: MainTab): MainActivity = AppHost.mainScreen(tab)

    /** Runs the main looper a few frames on (animations and smooth scrolls move with its clock). */
    fun idle() {
        repeat(3) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            Thread.sleep(5)
        }
    }

    fun waitFor(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 30_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            Thread.sleep(10)
        }
        assertTrue(condition())
    }

    fun <T> answer(request: RequestLiveData<T>): T? = AppHost.answer(request)

    /** The visible texts under a view. */
    fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    fun fragment(activity: FragmentActivity, className: String): Fragment? =
        allFragments(activity.supportFragmentManager.fragments).firstOrNull { it.javaClass.name == className }

    private fun allFragments(list: List<Fragment>): List<Fragment> =
        list.flatMap { listOf(it) + allFragments(it.childFragmentManager.fragments) }

    /** A public member of a fragment whose class is reached by name. */
    fun call(target: Any, method: String, vararg args: Any?): Any? =
        target.javaClass.methods.first { it.name == method && it.parameterCount == args.size }.invoke(target, *args)
}

/** The first view under root (dialogs included when root is an activity's) showing this text. */
fun viewWithText(root: View, text: String): View? = when {
    root.visibility != View.VISIBLE -> null
    root is TextView && root.text.toString() == text -> root
    root is ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { viewWithText(root.getChildAt(it), text) }
    else -> null
}
