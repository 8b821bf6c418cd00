/*
 * Walks a returning user through phone login against the local server. With consent already
 * stored, the launcher reaches the login page without a privacy dialog. A bad number is refused,
 * and the agreement sheet must be confirmed before a code is sent. A wrong code is rejected, a
 * resend waits for the countdown, and the right code logs in. The test ends by showing that the
 * stored token lets a user-only request succeed.
 */
package com.bh.gpcs.login

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import app.base.BaseViewModel
import app.network.toRequestLiveData
import app.ui.MmkvUtil
import com.bh.gpcs.R
import com.bh.gpcs.start.Flow
import com.bh.gpcs.testing.AppHost
import com.bh.gpcs.ui.activities.login.phone.LoginActivity
import com.bh.gpcs.ui.activities.login.verifycode.VerifyCodeActivity
import com.bh.gpcs.view.utils.CacheInfUtil
import onelogin.PrivacyAgreementFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import privacy.PrivacyDialog
import request.toObservable
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class PhoneLoginTest {

    private val server = AppHost.startServer()

    @After
    fun stop() {
        Thread.setDefaultUncaughtExceptionHandler(null)
        server.stop()
    }

    /**
     * Puts one character of code into each of the four boxes in order, so code needs at least four
     * characters or substring throws; the idle afterwards lets the page react to the last box.
     */
    private fun typeCode(page: VerifyCodeActivity, code: String) {
        listOf(page.binding.etCode1, page.binding.secondInput, page.binding.thirdInput, page.binding.fourthInput)
            .forEachIndexed { i, box -> box.setText(code.substring(i, i + 1)) }
        AppHost.idle()
    }

    @Test
    fun laterStartSkipsTheConsentAndAPhoneLogsInWithTheSmsCode() {
        AppHost.startProcess(server)
        MmkvUtil.getInstance().putBoolean("key_agree_privacy_policy", true)
        val welcome = AppHost.launcher().setup().get() as FragmentActivity
        AppHost.idle()
        assertTrue(welcome.supportFragmentManager.fragments.none { it is PrivacyDialog })
        // Polls the application shadow until an activity start is queued.
        Flow.waitFor("login gate") { shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null }
        Thread.setDefaultUncaughtExceptionHandler(null)
        val login = Flow.next(LoginActivity::class.java)

        // the phone is checked before anything is sent
        login.binding.edtPhone.setText("1380000")
        Flow.tap(login.binding.tvSendCode)
        assertTrue(Flow.toastShown("请输入正确的手机号"))
        assertEquals(emptyList<String>(), Flow.started())

        // an unticked agreement asks first; agreeing ticks it and sends the code
        val mobile = "13800000001"
        login.binding.edtPhone.setText(mobile)
        Flow.tap(login.binding.tvSendCode)
        val sheet = login.supportFragmentManager.fragments.filterIsInstance<PrivacyAgreementFragment>().single()
        // Nothing is sent while the sheet waits for an answer.
        assertEquals(null, server.lastSmsCode(mobile))
        Flow.tap(sheet.binding!!.confirmButton)
        assertTrue(login.binding.checkBox.isChecked)
        Flow.waitFor("SMS code") { server.lastSmsCode(mobile) != null }
        Flow.waitFor("code page") { shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null }
        val page = Flow.next(VerifyCodeActivity::class.java)
        assertEquals(mobile, page.phone)
        assertTrue(page.binding.subtitleText.text.toString().contains(mobile))

        // a wrong code: the server's message, the boxes emptied
        val first = server.lastSmsCode(mobile)
        // Picks a code that differs from the one sent: if the server's code were 0000 this types
        // 1111, otherwise it types 0000, so the code is always wrong.
        typeCode(page, if (first == "0000") "1111" else "0000")
        Flow.waitFor("wrong code answer") { Flow.toastShown("验证码错误") }
        assertEquals("", page.binding.etCode1.text.toString())
        assertFalse(CacheInfUtil.getInstance().isLoggedIn())

        // resend only after the 60 s countdown
        Flow.tap(page.binding.tvCountDown)
        // A tap during the countdown does nothing: the server still holds the first code.
        assertEquals(first, server.lastSmsCode(mobile))
        // Advances the main looper's clock by 61 s, past the 60 s countdown, running its pending
        // ticks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))
        assertEquals("重新发送验证码", page.binding.tvCountDown.text.toString())
        Flow.tap(page.binding.tvCountDown)
        Flow.waitFor("resent code") { Flow.toastShown("验证码已发送") }

        typeCode(page, server.lastSmsCode(mobile)!!)
        Flow.waitFor("login") { CacheInfUtil.getInstance().isLoggedIn() }
        // After login, both the code page and the login page behind it are closed.
        assertTrue(page.isFinishing)
        assertTrue(login.isFinishing)
        assertEquals(mobile, CacheInfUtil.getInstance().getUser()?.mobile)

        // the session's token goes with the next requests: a user-only endpoint answers
        var noticeSwitch: Int? = null
        // Builds a settings request through a fresh BaseViewModel. Only onSuccess sets
        // noticeSwitch, so the wait below passes only if the server accepts the stored token.
        BaseViewModel().apiService.getSettings().toRequestLiveData(null).toObservable(null)
            .onSuccess { noticeSwitch = it?.noticeSwitch }.execute()
        Flow.waitFor("settings") { noticeSwitch != null }
    }
}
