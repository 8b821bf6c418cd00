package com.bh.gpcs.network

import android.app.Activity
import android.content.pm.ProviderInfo
import android.os.Looper
import android.widget.TextView
import app.base.BaseViewModel
import app.network.requestData
import app.request.RequestLiveData
import app.ui.MmkvUtil
import com.bh.gpcs.R
import com.bh.gpcs.model.MobileLoginModel
import com.bh.gpcs.model.SettingModel
import com.bh.gpcs.model.SmsCodeModel
import com.bh.gpcs.model.SmsCodeRequestModel
import com.bh.gpcs.model.UserModel
import com.bh.gpcs.server.LocalServer
import com.bh.gpcs.startup.generated.ManualInitializeList
import com.bh.gpcs.startup.init.StartupManager
import com.bh.gpcs.startup.init.StartupProvider
import com.bh.gpcs.view.utils.CacheInfUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import request.toObservable
import viewmodel.MainViewModel

@RunWith(RobolectricTestRunner::class)
class NetworkTest {

    private val server = LocalServer(0).apply { start() }

    @After
    fun stopServer() {
        server.stop()
        Thread.setDefaultUncaughtExceptionHandler(null)
    }

    /** The app's start, pointed at the local server through the environment setting. */
    private fun startApp() {
        val app = RuntimeEnvironment.getApplication()
        StartupProvider().attachInfo(app, ProviderInfo().apply { authority = "com.bh.gpcs.startup" })
        MmkvUtil.getInstance().putString("api_root_domain", server.baseUrl)
        MmkvUtil.getInstance().putBoolean("key_agree_privacy_policy", true)
        var done = false
        StartupManager.initManualComponents(app) { done = true }
        waitFor { done }
        // CrashRestartInitializer would end the test JVM on any later uncaught exception
        Thread.setDefaultUncaughtExceptionHandler(null)
    }

    private fun waitFor(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 30_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue(condition())
    }

    /** Observes a request the way the screens do; gives its data or its error message. */
    private fun <T> answer(request: RequestLiveData<T>): Pair<T?, String?> {
        var result: Pair<T?, String?>? = null
        request.toObservable(null)
            .onSuccess { result = Pair(it, null) }
            .onError { result = Pair(null, it) }
            .execute()
        waitFor { result != null }
        return result!!
    }

    /** ToastUtil's own layout, or a plain system toast when that layout can't be had. */
    private fun toastShown(text: String): Boolean = ShadowToast.showedToast(text) ||
        shadowOf(RuntimeEnvironment.getApplication()).shownToasts.any {
            it.view?.findViewById<TextView>(R.id.W3)?.text?.toString() == text
        }

    @Test
    fun appConfigArrivesAndAnUnknownTokenEndsTheSession() {
        startApp()

        // the first request the app makes: MainViewModel -> ApiService -> RequestLiveData
        val config = answer(MainViewModel().fetchAppConfig()).first
        assertNotNull(config)
        assertEquals(server.baseUrl + "h5/compare", config!!.comparePageUrl)
        assertTrue(config.h5DomainList!!.contains("127.0.0.1"))

        // a phone login: its token goes with the next requests and the server knows the user
        val api = BaseViewModel().getApiService()
        val mobile = "13800000000"
        answer(api.sendSmsCode(SmsCodeRequestModel(mobile, 1)).requestData<SmsCodeModel, SmsCodeModel>(null))
        val user = answer(
            api.loginWithMobile(MobileLoginModel(mobile, server.lastSmsCode(mobile)))
                .requestData<UserModel, UserModel>(null)
        ).first!!
        // the signed headers reached the server: the session carries the device id header (did)
        assertTrue(user.userToken!!.deviceId!!.startsWith("njia"))
        CacheInfUtil.getInstance().setUser(user)
        assertTrue(CacheInfUtil.getInstance().isLoggedIn())
        assertNotNull(answer(api.getSettings().requestData<SettingModel, SettingModel>(null)).first)

        // a token the server doesn't know: its 40003 envelope ends the session, with the server's text
        Robolectric.buildActivity(Activity::class.java).setup()
        CacheInfUtil.getInstance().setUser(user.copy(userToken = user.userToken!!.copy(token = "expired")))
        val (settings, error) = answer(api.getSettings().requestData<SettingModel, SettingModel>(null))
        assertEquals(null, settings)
        assertEquals("登录已过期", error)
        assertFalse(CacheInfUtil.getInstance().isLoggedIn())
        assertTrue(toastShown("登录已过期"))
    }
}
