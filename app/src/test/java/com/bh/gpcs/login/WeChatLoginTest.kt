/*
 * Follows a new user's WeChat login against the local server. Without WeChat the tap only shows a
 * toast. Then a WeChatApp wrapping the SDK's API records the auth request and builds the answer
 * that WXEntryActivity receives. The resulting session has no bound phone, so the bind page opens;
 * a phone number and its SMS code bind it, and both bind pages close.
 */
package com.bh.gpcs.login

import app.ui.MmkvUtil
import app.wechat.WeChatHelper
import com.bh.gpcs.start.Flow
import com.bh.gpcs.testing.AppHost
import com.bh.gpcs.testing.WeChatApp
import com.bh.gpcs.ui.activities.login.bind_phone.BindPhoneActivity
import com.bh.gpcs.ui.activities.login.bind_phone_code.BindPhoneVerifyCodeActivity
import com.bh.gpcs.ui.activities.login.phone.LoginActivity
import com.bh.gpcs.view.utils.CacheInfUtil
import com.bh.gpcs.wxapi.WXEntryActivity
import com.tencent.mm.opensdk.modelmsg.SendAuth
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class WeChatLoginTest {

    private val server = AppHost.startServer()

    @After
    fun stop() {
        Thread.setDefaultUncaughtExceptionHandler(null)
        server.stop()
    }

    @Test
    fun weChatLoginOfANewUserGoesOnToBindAPhone() {
        AppHost.startProcess(server)
        MmkvUtil.getInstance().putBoolean("key_agree_privacy_policy", true)
        AppHost.launcher().setup()
        Flow.waitFor("login gate") { Flow.peek() != null }
        Thread.setDefaultUncaughtExceptionHandler(null)
        val login = Flow.next(LoginActivity::class.java)
        Flow.tap(login.binding.layoutCheckBox)

        // no WeChat on this device: the SDK says so and nothing is sent
        Flow.tap(login.binding.ivWxLogin)
        assertTrue(Flow.toastShown("未安装微信"))
        assertFalse(login.isFinishing)

        // with WeChat: the auth request goes to it, and its answer comes back through WXEntryActivity
        val weChat = WeChatApp(WeChatHelper.wxApi)
        // Swapped into the helper's shared wxApi so the next tap goes through it; that tap's
        // request is then read back from its requests list.
        WeChatHelper.wxApi = weChat
        Flow.tap(login.binding.ivWxLogin)
        // single() requires exactly one request from the tap, and the cast fails if that request
        // is not an auth request.
        val req = weChat.requests.single() as SendAuth.Req
        assertEquals("snsapi_userinfo", req.scope)
        // Starts WXEntryActivity with this request's answer intent, carrying the code wx-new-user.
        // The entry page is already finishing right after setup, while the login it starts is
        // awaited below.
        val entry = Robolectric.buildActivity(WXEntryActivity::class.java, weChat.authAnswer(req, "wx-new-user")).setup().get()
        assertTrue(entry.isFinishing)
        Flow.waitFor("WeChat login") { CacheInfUtil.getInstance().isLoggedIn() }
        // bindMobile 0 marks a session without a bound phone, and the test expects the flow to go
        // on to the bind page.
        assertEquals(0, CacheInfUtil.getInstance().getUser()?.bindMobile)

        // a new WeChat user binds a phone: code type 2, then user/bindMobile on the WeChat session
        Flow.waitFor("bind phone page") { Flow.peek() != null }
        val bind = Flow.next(BindPhoneActivity::class.java)
        assertTrue(login.isFinishing)
        val mobile = "13900000002"
        bind.binding.edtPhone.setText(mobile)
        Flow.tap(bind.binding.tvSendCode)
        Flow.waitFor("code page") { Flow.peek() != null }
        val page = Flow.next(BindPhoneVerifyCodeActivity::class.java)
        assertEquals(mobile, page.phone)
        // The server's latest code for this number; !! fails the test if sending never reached the
        // server.
        val code = server.lastSmsCode(mobile)!!
        listOf(page.binding.etCode1, page.binding.etCode2, page.binding.etCode3, page.binding.etCode4)
            .forEachIndexed { i, box -> box.setText(code.substring(i, i + 1)) }
        // Waits until the stored user reports a bound phone, then checks that it also keeps the
        // WeChat binding.
        Flow.waitFor("bound") { CacheInfUtil.getInstance().getUser()?.bindMobile == 1 }
        assertTrue(Flow.toastShown("绑定成功"))
        assertEquals(mobile, CacheInfUtil.getInstance().getUser()?.mobile)
        assertEquals(1, CacheInfUtil.getInstance().getUser()?.bindWechat)
        assertTrue(page.isFinishing)
        assertTrue(bind.isFinishing)
    }
}
