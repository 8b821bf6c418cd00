/*
 * Checks that a stored session whose token the local server rejects is ended. The app starts with
 * a saved user and opens the main screen. A bottom-nav tap then makes a request with the rejected
 * token, which logs the user out, shows the server's message and opens the login page.
 */
package com.bh.gpcs.login

import android.view.View
import app.ui.MmkvUtil
import com.bh.gpcs.R
import com.bh.gpcs.model.UserModel
import com.bh.gpcs.model.UserTokenModel
import com.bh.gpcs.start.Flow
import com.bh.gpcs.testing.AppHost
import com.bh.gpcs.ui.activities.login.phone.LoginActivity
import com.bh.gpcs.ui.activities.main.MainActivity
import com.bh.gpcs.view.utils.CacheInfUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class ExpiredTokenTest {

    private val server = AppHost.startServer()

    @After
    fun stop() {
        Thread.setDefaultUncaughtExceptionHandler(null)
        server.stop()
    }

    @Test
    fun aSessionTheServerNoLongerKnowsIsClearedAndLoginStartsAgain() {
        AppHost.startProcess(server)
        // Consent is stored before launch, so the start does not stop at the privacy step.
        MmkvUtil.getInstance().putBoolean("key_agree_privacy_policy", true)
        // The server never issued this token, so any request made with it gets the expired-session
        // answer.
        CacheInfUtil.getInstance().setUser(
            UserModel(userId = "1", mobile = "13600000004", bindMobile = 1, userToken = UserTokenModel(token = "expired-token"))
        )

        // a kept session: the gate goes straight to the main screen; the Mine tab lists my favourites
        AppHost.launcher().setup()
        Flow.waitFor("main screen") { Flow.peek() != null }
        Thread.setDefaultUncaughtExceptionHandler(null)
        val main = Flow.next(MainActivity::class.java)
        // No other screen start is pending before the tab tap, so the login page awaited below can
        // only come from the server's answer.
        assertEquals(emptyList<String>(), Flow.started())
        Flow.tap(main.binding.bottomNav.findViewById<View>(R.id.a1))

        // the server answers 40003: the session is gone, its message shown, the login page opened
        Flow.waitFor("expired session") { !CacheInfUtil.getInstance().isLoggedIn() }
        assertTrue(Flow.toastShown("登录已过期"))
        Flow.waitFor("login page") { Flow.peek() != null }
        val login = Flow.next(LoginActivity::class.java)
        assertTrue(login.callbackId.isNotBlank())
        assertFalse(CacheInfUtil.getInstance().isLoggedIn())
    }
}
