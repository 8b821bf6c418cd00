/*
 * Checks rules of the logged-in settings page against the local server: how an app config's
 * version changes the views, the switch after a failed request, the cache size and clearing, the
 * personalised switch and revoking consent. Each test gets its own SettingsHost, which starts the
 * server and the consented app when built and stops them after the test. settingsPage logs in,
 * sets up push and opens the page through the Mine tab. Assertions read views by id, on-screen
 * texts, toasts and stored values after the main looper has run.
 */
package com.bh.gpcs.settings

import android.app.Activity
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.Switch
import app.ui.MmkvUtil
import com.bh.gpcs.R
import com.bh.gpcs.model.AppConfigModel
import com.bh.gpcs.ui.activities.disagree.DisagreeActivity
import com.bh.gpcs.view.utils.CacheInfUtil
import mvvm.BaseActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import push.PushClient
import java.io.File

/** The settings page's rules: upgrade badge, switch after a failure, cache, personalised switch, consent. */
@RunWith(RobolectricTestRunner::class)
class SettingsRulesTest {

    /**
     * JUnit makes a new instance for each test, so each test gets its own server and re-pointed
     * singletons.
     */
    private val host = SettingsHost()

    /**
     * host.stop also clears the default uncaught-exception handler, so a handler installed during
     * one test cannot act in the next.
     */
    @After
    fun stop() = host.stop()

    /**
     * The app config, when given, is stored before the settings icon is clicked, so the page reads
     * it when it is created.
     */
    private fun settingsPage(appConfig: AppConfigModel? = null): Activity {
        host.login()
        PushClient.getOrCreate().initialize(host.app)
        return host.settings(appConfig)
    }

    @Test
    fun theUpgradeBadgeShowsForAnyNewerVersion() {
        // Version 1.1 counts as newer, so three views show and G3 reads "v1.1".
        val settings = settingsPage(AppConfigModel(androidUpgradeSwitch = true, androidLatestVersion = "1.1"))
        assertEquals(View.VISIBLE, host.view<View>(settings, R.id.A1).visibility)
        assertEquals("v1.1", host.text(settings, R.id.G3))
        assertEquals(View.VISIBLE, host.view<View>(settings, R.id.a0).visibility)

        // Reopening with 1.0.0 hides A1 again, so the config's mere presence is not enough.
        val again = host.settings(AppConfigModel(androidUpgradeSwitch = true, androidLatestVersion = "1.0.0"))
        assertEquals(View.GONE, host.view<View>(again, R.id.A1).visibility)
    }

    @Test
    fun aFailedSwitchRequestLeavesTheSwitchUsable() {
        val settings = settingsPage()
        val switch = host.view<Switch>(settings, R.id.q2)
        host.waitFor { switch.visibility == View.VISIBLE }
        // The LiveData is taken before the server stops, so both taps are watched through the same
        // object.
        val loading = (settings as BaseActivity<*, *>).viewModel.getLoadingEvent()
        // With the server down, the switch request fails instead of getting an answer.
        host.server.stop()
        tap(switch)
        host.waitFor { loading.value?.first == 1001 }
        // Resetting to 0 means the next wait can only pass on a new event from the second tap.
        loading.value = Pair(0, null)
        // the next tap sends the request again
        tap(switch)
        host.waitFor { loading.value?.first != 0 }
    }

    @Test
    fun theCacheSizeIsShownAndCleared() {
        // This is Glide's disk cache folder. One file of 1024 * 1024 bytes is read as 1.00M.
        val cache = File(host.app.cacheDir, "image_manager_disk_cache").apply { mkdirs() }
        File(cache, "picture.0").writeBytes(ByteArray(1024 * 1024))
        val settings = settingsPage()
        assertEquals("1.00M", host.text(settings, R.id.E2))

        host.click(settings, "清除缓存")
        host.click(settings, "确定")
        // Clearing does not finish within the click, so the size is polled until it reads 0.00M.
        host.waitFor { host.text(settings, R.id.E2) == "0.00M" }
        assertTrue(host.toastShown("已清理缓存"))
        Thread.sleep(600) // the row takes one tap per 500 ms
        host.click(settings, "清除缓存")
        // A second clear on an empty cache gives a different toast.
        assertTrue(host.toastShown("暂无本地缓存"))
    }

    @Test
    fun thePersonalisedSwitchKeepsItsState() {
        val settings = settingsPage()
        val wasOn = host.view<Switch>(settings, R.id.r2).isChecked
        host.click(settings, "个性化推荐")
        assertNotEquals(wasOn, host.view<Switch>(settings, R.id.r2).isChecked)

        // The reopened page must show the flipped value, so the state was stored and not just
        // drawn.
        val again = host.settings()
        assertEquals(!wasOn, host.view<Switch>(again, R.id.r2).isChecked)
    }

    @Test
    fun revokingConsentEndsTheSessionAndOpensTheGuestFeed() {
        val settings = settingsPage()
        host.click(settings, "撤回隐私政策授权")
        host.click(settings, "确认")

        // The default is true, so the assertion only passes if the app wrote false.
        assertFalse(MmkvUtil.getInstance().getBoolean("key_agree_privacy_policy", true))
        assertFalse(CacheInfUtil.getInstance().isLoggedIn())
        assertEquals(DisagreeActivity::class.java.name, shadowOf(host.app).nextStartedActivity.component!!.className)
    }

    /**
     * Sends a down and an up 50 ms apart at (1, 1) through dispatchTouchEvent, so the switch's own
     * touch handling decides the click.
     */
    private fun tap(view: View) {
        val t = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1f, 1f, 0))
        host.waitFor { true }
    }
}
