/*
 * Tests the account and safety page reached from settings, using a SettingsHost made for each test
 * that logs in a phone on the local server. One test deletes the account after a confirm step and
 * checks that the server then rejects the old token. The other binds WeChat through the
 * WXEntryActivity answer and checks that six taps on the version line show the user id.
 */
package com.bh.gpcs.settings

import android.app.Activity
import android.widget.TextView
import app.network.requestData
import com.bh.gpcs.R
import com.bh.gpcs.model.SettingModel
import app.wechat.WeChatHelper
import com.bh.gpcs.testing.WeChatApp
import com.bh.gpcs.wxapi.WXEntryActivity
import com.tencent.mm.opensdk.modelmsg.SendAuth
import org.robolectric.Robolectric
import com.bh.gpcs.view.utils.CacheInfUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Account and safety, reached from the settings page, logged in through the local server. */
@RunWith(RobolectricTestRunner::class)
class AccountSafeTest {

    private val host = SettingsHost()

    @After
    fun stop() = host.stop()

    private fun accountPage(mobile: String): Activity {
        host.login(mobile)
        host.click(host.settings(), "账号与安全")
        return host.opened()
    }

    @Test
    fun deletingTheAccountEndsItOnTheServer() {
        val page = accountPage("13800000002")
        val user = CacheInfUtil.getInstance().getUser()
        // The page shows the phone number with its middle four digits masked.
        assertEquals("138****0002", host.text(page, R.id.tv_phone))

        host.click(page, "注销账号")
        host.click(page, "确认注销")
        host.waitFor { !CacheInfUtil.getInstance().isLoggedIn() }
        assertTrue(host.toastShown("注销成功"))

        // the old token is no longer the server's
        CacheInfUtil.getInstance().setUser(user)
        assertNull(host.answer(host.api.getSettings().requestData<SettingModel, SettingModel>(null)))
    }

    @Test
    fun weChatsAnswerBindsWeChatAndTheVersionTapsShowTheIds() {
        val page = accountPage("13800000003")
        assertEquals("待绑定", host.text(page, R.id.tv_wechat))

        // binding asks WeChat; its answer comes back through WXEntryActivity
        val weChat = WeChatApp(WeChatHelper.wxApi)
        WeChatHelper.wxApi = weChat
        host.click(page, "微信")
        val req = weChat.requests.single() as SendAuth.Req
        Robolectric.buildActivity(WXEntryActivity::class.java, weChat.authAnswer(req, "wx-code-3")).setup()
        host.waitFor { host.text(page, R.id.tv_wechat) == "已绑定" }
        // The binding is checked on the server's own record of the user, not only on the page.
        assertEquals(1, host.serverUser("13800000003").bindWechat)

        val version = host.view<TextView>(page, R.id.tv_version)
        repeat(6) { version.performClick() }
        assertTrue(version.text.contains("UID:" + CacheInfUtil.getInstance().getUserId()))
        // Once the ids show, the plain version text is no longer on the page.
        assertFalse(host.shows(page, "V1.0.0"))
    }
}
