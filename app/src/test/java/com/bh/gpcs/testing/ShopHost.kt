package com.bh.gpcs.testing

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.request.RequestLiveData
import com.bh.gpcs.model.UserModel
import com.bh.gpcs.server.LocalServer
import com.chad.library.adapter.base.BaseQuickAdapter
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import tab.MainTab
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import com.bh.gpcs.R
import java.net.HttpURLConnection
import java.net.URL

/**
 * The search, goods-list and compare screens' tests: the app's start after consent against the
 * local server, a logged-in user, screens hosted as the app hosts them, and the lists they show.
 */
object ShopHost {

    /**
     * One server for the test class (one JVM): the network set-up, like the initializers, runs
     * once per process, so it keeps the first server's address. Tests log in as different users.
     */
    val server: LocalServer by lazy {
        LocalServer(0).apply { start() }.also { s -> Runtime.getRuntime().addShutdownHook(Thread { s.stop() }) }
    }

    /** Provider, consent and the manual initializers (network set-up and router included). */
    fun start() = AppHost.startAfterConsent(server)

    fun waitFor(timeoutMs: Long = 10_000, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + timeoutMs
        while (!condition() && System.currentTimeMillis() < deadline) {
            // the app's clock moves with the test's, so delayed work (runDelay, animations) runs
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10))
            Thread.sleep(10)
        }
        assertTrue("condition not met in ${timeoutMs}ms", condition())
    }

    /** Lets posted work and animations run for a while. */
    fun settle(ms: Long = 600) {
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
            Thread.sleep(10)
        }
    }

    fun <T> answer(request: RequestLiveData<T>): T? = AppHost.answer(request)

    /** Phone login through the server, the session kept as the app keeps it. */
    fun login(mobile: String = "13800000001"): UserModel = AppHost.login(server, mobile)

    /** Opens a product's page on the server as the logged-in user, which records a footprint. */
    fun visit(user: UserModel, skuId: String) {
        val c = URL(server.baseUrl + "item/detail?skuId=" + skuId).openConnection() as HttpURLConnection
        c.setRequestProperty("token", user.userToken!!.token)
        c.inputStream.use { it.readBytes() }
    }

    private val opened = mutableListOf<ActivityController<*>>()

    /**
     * Destroys the screens a test opened: the next test's screens would otherwise share the
     * process-wide event bus with them.
     */
    fun closeAll() {
        opened.asReversed().forEach { runCatching { it.pause().stop().destroy() } }
        opened.clear()
        settle(100)
    }

    /** The app sent to the background and brought back: the screen stopped, then started again. */
    fun backgroundAndBack(activity: Activity) {
        opened.first { it.get() === activity }.pause().stop().restart().resume()
    }

    /** A main-screen tab's fragment, on the main screen as the launcher opens it. */
    fun host(tab: MainTab): Fragment {
        val main = AppHost.mainScreen(tab, opened)
        return checkNotNull(main.supportFragmentManager.findFragmentByTag(tab.fragmentTag()))
    }

    /** The activity the app started last (by route or intent), created and shown. */
    fun startedActivity(): Activity {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        waitFor { app.peekNextStartedActivity() != null }
        val intent: Intent = app.nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(cls, intent).also { opened.add(it) }.setup().get()
    }

    /** The window of the dialog over the activity that shows this text. */
    fun dialogRoot(activity: Activity, text: String): View {
        val find = { AppHost.windows(activity).drop(1).lastOrNull { viewWithText(it, text) != null } }
        waitFor { find() != null }
        return find()!!
    }

    /** The list's data; empty while a skeleton stands in for its adapter. */
    fun items(list: RecyclerView): List<Any?> = (list.adapter as? BaseQuickAdapter<*, *>)?.data ?: emptyList()

    /** Visible texts under a view, in layout order, without the zero-width spaces setSpacedText puts in. */
    fun texts(view: View): List<String> = AppHost.texts(view).map { it.replace("\u200B", "") }

    /** ToastUtil's own layout, or a plain system toast. */
    fun toastShown(text: String): Boolean = ShadowToast.showedToast(text) ||
        shadowOf(RuntimeEnvironment.getApplication()).shownToasts.any {
            it.view?.findViewById<TextView>(R.id.W3)?.text?.toString() == text
        }

    fun viewWithText(root: View, text: String): View? = when {
        root is TextView && root.text.toString().replace("\u200B", "") == text && root.visibility == View.VISIBLE -> root
        root is ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { viewWithText(root.getChildAt(it), text) }
        else -> null
    }

    /** Clicks the view that shows this text (or its nearest clickable parent). */
    fun clickText(root: View, text: String) {
        var v: View? = viewWithText(root, text) ?: throw AssertionError("no \"$text\" in ${texts(root)}")
        while (v != null && !v.isClickable) v = v.parent as? View
        v!!.performClick()
    }
}
