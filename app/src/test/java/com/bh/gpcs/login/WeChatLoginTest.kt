package com.bh.gpcs.login

import android.content.Intent
import android.os.Bundle
import app.ui.MmkvUtil
import app.wechat.WeChatHelper
import com.bh.gpcs.start.Flow
import com.bh.gpcs.testing.AppHost
import com.bh.gpcs.ui.activities.login.bind_phone.BindPhoneActivity
import com.bh.gpcs.ui.activities.login.bind_phone_code.BindPhoneVerifyCodeActivity
import com.bh.gpcs.ui.activities.login.phone.LoginActivity
import com.bh.gpcs.view.utils.CacheInfUtil
import com.bh.gpcs.wxapi.WXEntryActivity
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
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

    /** The WeChat app, present: the SDK's own API, except that WeChat is installed and takes the request. */
    private class WeChatApp(real: IWXAPI) : IWXAPI by real {
        val requests = mutableListOf<BaseReq>()
        override fun isWXAppInstalled() = true
        override fun sendReq(req: BaseReq): Boolean = requests.add(req)
    }

    /** WeChat's answer to an auth request, as the WeChat app sends it to the app's WXEntryActivity. */
    private fun authAnswer(req: SendAuth.Req, code: String): Intent {
        val resp = SendAuth.Resp().apply { errCode = 0; this.code = code; state = req.state }
        val content = "weixin://sendresp?appid=wx"
        val sdkVersion = 0x28000000
        return Intent(RuntimeEnvironment.getApplication(), WXEntryActivity::class.java)
            .putExtras(Bundle().also { resp.toBundle(it) })
            .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
            .putExtra("_mmessage_content", content)
            .putExtra("_mmessage_sdkVersion", sdkVersion)
            .putExtra("_mmessage_appPackage", "com.tencent.mm")
            // the message checksum the SDK checks, computed by the SDK's own function
            .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.b.a(content, sdkVersion, "com.tencent.mm"))
            .putExtra("_wxapi_command_type", 1)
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
        WeChatHelper.wxApi = weChat
        Flow.tap(login.binding.ivWxLogin)
        val req = weChat.requests.single() as SendAuth.Req
        assertEquals("snsapi_userinfo", req.scope)
        val entry = Robolectric.buildActivity(WXEntryActivity::class.java, authAnswer(req, "wx-new-user")).setup().get()
        assertTrue(entry.isFinishing)
        Flow.waitFor("WeChat login") { CacheInfUtil.getInstance().isLoggedIn() }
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
        val code = server.lastSmsCode(mobile)!!
        listOf(page.binding.etCode1, page.binding.etCode2, page.binding.etCode3, page.binding.etCode4)
            .forEachIndexed { i, box -> box.setText(code.substring(i, i + 1)) }
        Flow.waitFor("bound") { CacheInfUtil.getInstance().getUser()?.bindMobile == 1 }
        assertTrue(Flow.toastShown("绑定成功"))
        assertEquals(mobile, CacheInfUtil.getInstance().getUser()?.mobile)
        assertEquals(1, CacheInfUtil.getInstance().getUser()?.bindWechat)
        assertTrue(page.isFinishing)
        assertTrue(bind.isFinishing)
    }
}
