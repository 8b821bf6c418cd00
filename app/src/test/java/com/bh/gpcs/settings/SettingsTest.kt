/*
 * Drives the logged-in settings page through its editing flows and checks each result both on
 * screen and on the local server: nickname, avatar, notification switch, log-out, and a
 * confirmation question across re-creation. serverUser logs in again to read the server's copy,
 * then puts the earlier session back, so the page keeps its login. Screens the page starts are run
 * with host.opened(). The system picker and crop screen are answered with receiveResult, so the
 * flow runs without any real picker.
 */
package com.bh.gpcs.settings

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.widget.EditText
import android.widget.Switch
import app.network.requestData
import com.bh.gpcs.R
import com.bh.gpcs.model.SettingModel
import com.bh.gpcs.testing.AppHost
import com.bh.gpcs.ui.activities.settings.setting.SettingActivity
import com.bh.gpcs.ui.activities.main.MainActivity
import com.bh.gpcs.view.utils.CacheInfUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import push.PushClient

/** The settings page, logged in through the local server. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {

    /**
     * A fresh host for each test, stopped in stop() below.
     */
    private val host = SettingsHost()

    @After
    fun stop() = host.stop()

    private fun settingsPage(): Activity {
        host.login()
        // MainActivity's start sets up push before the settings page can be reached
        PushClient.getOrCreate().initialize(host.app)
        return host.settings()
    }

    @Test
    fun aNewNicknameIsSavedOnTheServerAndShownOnTheSettingsPage() {
        val settings = settingsPage()
        // The nickname row starts a separate page, which opened() creates and resumes.
        host.click(settings, "昵称")
        val page = host.opened()
        host.view<EditText>(page, R.id.n).setText("比价达人")
        host.click(page, "确定")
        // The edit page finishes once the save has gone through.
        host.waitFor { page.isFinishing }

        assertEquals("比价达人", host.serverUser().nickname)
        // The settings page underneath, still open, shows the new name on return.
        assertEquals("比价达人", host.text(settings, R.id.Y2))
    }

    @Test
    fun aPickedAndCroppedAvatarIsSavedOnTheServer() {
        // The permission is granted before the page opens, so the avatar row starts the picker.
        shadowOf(host.app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        val settings = settingsPage()
        host.click(settings, "头像")
        // the system picker, then the system crop screen, each answering the page
        val pick = shadowOf(settings).nextStartedActivityForResult
        // The picked image comes back as a content Uri, and the page answers by starting the crop.
        shadowOf(settings).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.parse("content://media/images/9")))
        val crop = shadowOf(settings).nextStartedActivityForResult
        assertEquals("com.android.camera.action.CROP", crop.intent.action)
        shadowOf(settings).receiveResult(crop.intent, Activity.RESULT_OK, Intent())

        // The output Uri that the page gave the crop screen must become the avatar, both in the
        // stored session and on the server.
        val saved = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT, Uri::class.java).toString()
        host.waitFor { CacheInfUtil.getInstance().getUser()?.avatar == saved }
        assertEquals(saved, host.serverUser().avatar)
    }

    @Test
    fun theNotificationSwitchIsTheServersSwitch() {
        val settings = settingsPage()
        val switch = host.view<Switch>(settings, R.id.q2)
        // The switch only becomes visible once the settings request has answered.
        host.waitFor { switch.visibility == View.VISIBLE }
        val wasOn = switch.isChecked

        host.click(settings, "消息通知")
        host.waitFor { switch.isChecked != wasOn }

        // Reads the server's stored settings through the app's own API client. Example: wasOn true
        // must leave noticeSwitch 0.
        val stored = host.answer(host.api.getSettings().requestData<SettingModel, SettingModel>(null))
        assertEquals(if (wasOn) 0 else 1, stored!!.noticeSwitch)
    }

    @Test
    fun logOutEndsTheSessionAndReturnsToTheMineTab() {
        val settings = settingsPage()
        host.click(settings, "退出登录")
        host.click(settings, "确定")

        assertFalse(CacheInfUtil.getInstance().isLoggedIn())
        val next = shadowOf(host.app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        // The -1 and true defaults make a missing extra fail the checks.
        assertEquals(4, next.getIntExtra("tab_indicator", -1))
        assertFalse(next.getBooleanExtra("auto_switch", true))
    }

    @Test
    fun aQuestionReCreatedWithItsPageClosesAndTheNextTapAsksAgain() {
        host.login()
        PushClient.getOrCreate().initialize(host.app)
        // The page is started directly rather than through the Mine tab, so page.recreate can act
        // on its controller.
        val page = host.start(SettingActivity::class.java)
        host.click(page.get(), "退出登录")
        assertTrue(host.shows(page.get(), "确定要退出登录吗？"))

        // the system re-creates the page (the phone turned) while the question shows
        page.recreate()
        AppHost.idle()
        // After re-creation the question is gone, not restored, and a new tap asks again and logs
        // out.
        assertFalse(host.shows(page.get(), "确定要退出登录吗？"))
        host.click(page.get(), "退出登录")
        host.click(page.get(), "确定")
        assertFalse(CacheInfUtil.getInstance().isLoggedIn())
    }
}
