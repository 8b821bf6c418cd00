package com.bh.gpcs.testing

import android.app.Activity
import android.app.Dialog
import android.content.pm.ProviderInfo
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import app.base.BaseViewModel
import app.network.requestData
import app.request.RequestLiveData
import app.ui.MmkvUtil
import com.bh.gpcs.model.MobileLoginModel
import com.bh.gpcs.model.SmsCodeModel
import com.bh.gpcs.model.SmsCodeRequestModel
import com.bh.gpcs.model.UserModel
import com.bh.gpcs.view.utils.CacheInfUtil
import request.toObservable
import com.bh.gpcs.server.LocalServer
import com.alibaba.android.arouter.launcher.ARouter
import com.bh.gpcs.startup.init.StartupManager
import com.bh.gpcs.startup.init.StartupProvider
import com.bh.gpcs.ui.activities.login.phone.LoginActivity
import com.bh.gpcs.ui.activities.main.MainActivity
import org.robolectric.Shadows.shadowOf
import tab.MainTab
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.io.File

/**
 * The host's part of a start, as a device would do it: the local server, the start-up provider
 * before anything else, the environment setting pointed at the server, then the launcher.
 */
object AppHost {

    fun startServer(): LocalServer = LocalServer(0).apply { start() }

    /** Runs StartupProvider with the Application as its context, as on a device. */
    fun startProcess(server: LocalServer) {
        val app = RuntimeEnvironment.getApplication()
        StartupProvider().attachInfo(app, ProviderInfo().apply { authority = "com.bh.gpcs.startup" })
        // the setting SwitchEnvironmentActivity stores; the network set-up reads it
        MmkvUtil.getInstance().putString("api_root_domain", server.getBaseUrl())
    }

    /** A start after consent: the provider, the stored consent, then the manual initializers (router, network, JS bridge). */
    fun startAfterConsent(server: LocalServer) {
        val app = RuntimeEnvironment.getApplication()
        startProcess(server)
        MmkvUtil.getInstance().putBoolean("key_agree_privacy_policy", true)
        var done = false
        StartupManager.initManualComponents(app) { done = true }
        waitUntil("the start-up") { done }
        // CrashRestartInitializer would end the test JVM on any later uncaught exception
        Thread.setDefaultUncaughtExceptionHandler(null)
        // the initializers ran in an earlier test of this JVM; ARouter was reset since
        if (runCatching { ARouter.getInstance() }.isFailure) ARouter.init(app)
    }

    /** Runs the main looper, its clock moving with the test's, until [condition] holds. */
    private fun waitUntil(what: String, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(10)
        }
        check(condition()) { "timed out waiting for $what" }
    }

    @Suppress("UNCHECKED_CAST")
    fun launcher(): ActivityController<Activity> {
        val app = RuntimeEnvironment.getApplication()
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val cls = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(cls, intent)
    }

    fun idle() = ShadowLooper.idleMainLooper()

    /** Observes a request the way the screens do and gives its data (null for an error answer). */
    fun <T> answer(request: RequestLiveData<T>): T? {
        var result: Pair<T?, String?>? = null
        request.toObservable(null).onSuccess { result = Pair(it, null) }.onError { result = Pair(null, it) }.execute()
        waitUntil("an answer from the server") { result != null }
        return result!!.first
    }

    /** Phone login through the server (the SMS code from its log), the session kept as the app keeps it. */
    fun login(server: LocalServer, mobile: String): UserModel {
        val api = BaseViewModel().getApiService()
        answer(api.sendSmsCode(SmsCodeRequestModel(mobile, 1)).requestData<SmsCodeModel, SmsCodeModel>(null))
        val user = answer(
            api.loginWithMobile(MobileLoginModel(mobile, server.lastSmsCode(mobile))).requestData<UserModel, UserModel>(null)
        )!!
        CacheInfUtil.getInstance().setUser(user)
        return user
    }

    /**
     * The launcher's way to the main screen (consent given; logged in, or the login gate skipped
     * as a guest), then [tab] tapped in the bottom bar. The screens it opened go into [opened].
     */
    fun mainScreen(tab: MainTab, opened: MutableList<ActivityController<*>> = mutableListOf()): MainActivity {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        opened.add(launcher().setup())
        var main: MainActivity? = null
        val deadline = System.currentTimeMillis() + 10_000
        while (main == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            val intent = app.nextStartedActivity ?: continue
            when (intent.component?.className) {
                LoginActivity::class.java.name -> Robolectric.buildActivity(LoginActivity::class.java, intent)
                    .also { opened.add(it) }.setup().get().binding.tvSkip.performClick()
                MainActivity::class.java.name -> main = Robolectric.buildActivity(MainActivity::class.java, intent)
                    .also { opened.add(it) }.setup().get()
            }
        }
        checkNotNull(main) { "the main screen did not open" }
        idle()
        // the first cold start's notification prompt, declined
        windows(main).drop(1).firstOrNull { viewWithText(it, "开启消息通知") != null }?.let { tap(it, "取消") }
        tap(main.binding.bottomNav, listOf("首页", "搜索", "对比", "新品", "我的")[tab.index])
        main.supportFragmentManager.executePendingTransactions()
        idle()
        return main
    }

    /** A user's tap on the view under [root] showing [text] (or its nearest clickable parent); the app takes one tap per 500 ms. */
    fun tap(root: View, text: String) {
        Thread.sleep(510)
        var view: View? = checkNotNull(viewWithText(root, text)) { "no \"$text\" on screen" }
        while (view != null && !view.isClickable) view = view.parent as? View
        view!!.performClick()
    }

    private fun viewWithText(root: View, text: String): View? = when {
        root is TextView && root.text.toString() == text -> root
        root is ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { viewWithText(root.getChildAt(it), text) }
        else -> null
    }

    /** The windows on screen: the activity's, then any dialog shown over it. */
    fun windows(activity: Activity): List<View> {
        val views = mutableListOf(activity.window.decorView)
        if (activity is FragmentActivity) {
            activity.supportFragmentManager.fragments.filterIsInstance<DialogFragment>()
                .mapNotNullTo(views) { it.dialog?.takeIf(Dialog::isShowing)?.window?.decorView }
        }
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView
            ?.let { if (it !in views) views.add(it) }
        return views
    }

    fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Draws the activity and the dialogs over it into a PNG. */
    fun screenshot(activity: Activity, file: File): File {
        val windows = windows(activity)
        val root = windows.first()
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        root.draw(canvas)
        windows.drop(1).forEach { w ->
            canvas.save()
            canvas.translate((root.width - w.width) / 2f, (root.height - w.height) / 2f)
            w.draw(canvas)
            canvas.restore()
        }
        file.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }
}
