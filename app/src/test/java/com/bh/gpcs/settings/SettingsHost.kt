package com.bh.gpcs.settings

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.api.ApiService
import app.base.BaseViewModel
import app.init.NetworkInitializer
import app.request.RequestLiveData
import com.bh.gpcs.R
import com.bh.gpcs.model.AppConfigModel
import com.bh.gpcs.model.UserModel
import com.bh.gpcs.server.LocalServer
import com.bh.gpcs.startup.init.StartupManager
import com.bh.gpcs.testing.AppHost
import tab.MainTab
import com.bumptech.glide.Glide
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.launcher.ARouter
import com.bh.gpcs.view.utils.CacheInfUtil
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast

/**
 * The app started against the local server, consent given, as the settings screens find it.
 * Robolectric keeps the app's singletons from test to test, so each test points them at its own
 * server and Application again.
 */
class SettingsHost {

    val server: LocalServer = AppHost.startServer()
    val app = RuntimeEnvironment.getApplication()

    init {
        AppHost.startAfterConsent(server)
        // StartupManager runs each initializer once per JVM: a later test's server gets the
        // network set-up here, and Glide forgets the first test's cache folder
        setUpNetwork()
        Glide.tearDown()
    }

    /** The network set-up of a start, from the stored environment. */
    fun setUpNetwork() {
        NetworkInitializer().create()
    }

    val api: ApiService get() = BaseViewModel().getApiService()

    fun stop() {
        server.stop()
        Thread.setDefaultUncaughtExceptionHandler(null)
    }

    fun waitFor(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue(condition())
    }

    fun <T> answer(request: RequestLiveData<T>): T? = AppHost.answer(request)

    /** Phone login through the server (SMS code from the server's log), kept as the session. */
    fun login(mobile: String = "13800000001"): UserModel = AppHost.login(server, mobile)

    /** The user the server keeps for this phone, as a new login returns it. */
    fun serverUser(mobile: String = "13800000001"): UserModel {
        val session = CacheInfUtil.getInstance().getUser()
        val user = login(mobile)
        CacheInfUtil.getInstance().setUser(session)
        return user
    }

    /** Opens a screen by its route, as the app does, and runs the activity it starts. */
    fun route(path: String, extras: Postcard.() -> Unit = {}): Activity {
        ARouter.getInstance().build(path).apply(extras).navigation()
        return opened()
    }

    /**
     * The settings page as a user reaches it: the main screen's Mine tab, its settings icon.
     * [appConfig] stands for what the server's app config said when the main screen loaded it.
     */
    fun settings(appConfig: AppConfigModel? = null): Activity {
        val main = AppHost.mainScreen(MainTab.MINE)
        appConfig?.let { CacheInfUtil.getInstance().setAppConfig(it) }
        while (shadowOf(app).nextStartedActivity != null) continue
        main.findViewById<View>(R.id.iv_setting).performClick()
        AppHost.idle()
        return opened()
    }

    /** Runs the activity the app asked to start last. */
    fun opened(): Activity {
        val intent = checkNotNull(shadowOf(app).nextStartedActivity) { "no screen was started" }
        return start(Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent).get()
    }

    fun <A : Activity> start(cls: Class<A>, intent: Intent = Intent(app, cls)): ActivityController<A> =
        Robolectric.buildActivity(cls, intent).setup().also { AppHost.idle() }

    fun <V : View> view(activity: Activity, id: Int): V = activity.findViewById(id)

    fun text(activity: Activity, id: Int) = view<TextView>(activity, id).text.toString()

    /** Clicks the visible view showing this text, on the activity or a dialog over it. */
    fun click(activity: Activity, text: String) {
        val view = AppHost.windows(activity).firstNotNullOfOrNull { find(it, text) }
        checkNotNull(view) { "no \"$text\" on screen: ${AppHost.windows(activity).flatMap(AppHost::texts)}" }
        var target: View = view
        while (!target.isClickable && target.parent is View) target = target.parent as View
        target.performClick()
        AppHost.idle()
    }

    fun shows(activity: Activity, text: String) =
        AppHost.windows(activity).flatMap(AppHost::texts).any { it.contains(text) }

    private fun find(view: View, text: String): View? = when {
        view.visibility != View.VISIBLE -> null
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }

    /** ToastUtil's own layout, or a plain system toast when that layout can't be had. */
    fun toastShown(text: String): Boolean = ShadowToast.showedToast(text) ||
        shadowOf(app).shownToasts.any { it.view?.findViewById<TextView>(R.id.W3)?.text?.toString() == text }
}
