package com.bh.gpcs.tabs

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.base.BaseViewModel
import app.network.requestData
import app.request.RequestLiveData
import app.ui.MmkvUtil
import com.bh.gpcs.model.MobileLoginModel
import com.bh.gpcs.model.SmsCodeModel
import com.bh.gpcs.model.SmsCodeRequestModel
import com.bh.gpcs.model.UserModel
import com.bh.gpcs.server.LocalServer
import com.bh.gpcs.startup.generated.ManualInitializeList
import com.bh.gpcs.startup.init.StartupManager
import com.bh.gpcs.testing.AppHost
import com.bh.gpcs.view.utils.CacheInfUtil
import org.junit.Assert.assertTrue
import org.junit.Assume.assumeTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import request.toObservable
import java.net.HttpURLConnection
import java.net.URL

/**
 * The start the tabs run in: the local server, the start-up provider and the manual initializers
 * (as after consent), then a tab fragment added to a plain activity, as MainActivity adds it.
 */
class TabsHost {

    val server: LocalServer = AppHost.startServer()

    /** Skips the test while a class it needs is still out of the build (app/pom.xml's list). */
    fun requireBuilt(vararg classNames: String) {
        val missing = classNames.filter { runCatching { Class.forName(it) }.isFailure } +
            listOf("app.init.NetworkInitializer").filter { name ->
                ManualInitializeList.getInitializers().none { it.name == name }
            }
        assumeTrue("out of the build yet: $missing", missing.isEmpty())
    }

    fun start() {
        AppHost.startProcess(server)
        MmkvUtil.getInstance().putBoolean("key_agree_privacy_policy", true)
        var done = false
        StartupManager.initManualComponents(RuntimeEnvironment.getApplication()) { done = true }
        waitFor { done }
        // CrashRestartInitializer would end the test JVM on any later uncaught exception
        Thread.setDefaultUncaughtExceptionHandler(null)
    }

    fun stop() {
        server.stop()
        Thread.setDefaultUncaughtExceptionHandler(null)
    }

    /** Phone login against the server, the session kept as LoginManager keeps it. */
    fun login(mobile: String = "13800000001"): UserModel {
        val api = BaseViewModel().getApiService()
        answer(api.sendSmsCode(SmsCodeRequestModel(mobile, 1)).requestData<SmsCodeModel, SmsCodeModel>(null))
        val user = answer(
            api.loginWithMobile(MobileLoginModel(mobile, server.lastSmsCode(mobile)))
                .requestData<UserModel, UserModel>(null)
        )!!
        CacheInfUtil.getInstance().setUser(user)
        return user
    }

    /** Opens a SKU's detail page as its WebView would, which records a visit (browse history). */
    fun browse(skuId: String) {
        val token = CacheInfUtil.getInstance().getToken()
        val connection = URL(server.baseUrl + "item/detail?skuId=" + skuId).openConnection() as HttpURLConnection
        connection.setRequestProperty("token", token)
        check(connection.responseCode == 200)
        connection.disconnect()
    }

    @Suppress("UNCHECKED_CAST")
    fun newFragment(className: String): Fragment =
        (Class.forName(className) as Class<out Fragment>).getDeclaredConstructor().newInstance()

    fun show(fragment: Fragment): FragmentActivity {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, fragment, fragment.javaClass.simpleName).commitNow()
        idle()
        return activity
    }

    fun idle() {
        repeat(3) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
    }

    fun waitFor(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 30_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue(condition())
    }

    /** Observes a request the way the screens do and gives its data. */
    fun <T> answer(request: RequestLiveData<T>): T? {
        var done = false
        var result: T? = null
        request.toObservable(null)
            .onSuccess { result = it; done = true }
            .onError { done = true }
            .execute()
        waitFor { done }
        return result
    }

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
