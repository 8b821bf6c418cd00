/*
 * Follows a first start without stored consent. The welcome screen shows the privacy dialog,
 * agreeing runs the manual initializers, the login gate opens phone login, and skipping leads to
 * the main screen. startProcess prepares the app against the local server and launcher() builds
 * the welcome activity. Each later screen is taken from the started-activity queue by Flow.next,
 * which creates and resumes it.
 */
package com.bh.gpcs.start

import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.init.NetworkInitializer
import app.ui.MmkvUtil
import com.bh.gpcs.startup.init.StartupManager
import com.bh.gpcs.testing.AppHost
import com.bh.gpcs.ui.activities.login.phone.LoginActivity
import com.bh.gpcs.ui.activities.main.MainActivity
import com.bh.gpcs.view.utils.CacheInfUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import privacy.PrivacyDialog

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class ConsentAgreeTest {

    /**
     * One server per test instance, stopped after the test.
     */
    private val server = AppHost.startServer()

    @After
    fun stop() {
        Thread.setDefaultUncaughtExceptionHandler(null)
        server.stop()
    }

    @Test
    fun agreeingRunsTheStartUpAndTheLoginGateLeadsToTheMainScreen() {
        AppHost.startProcess(server)
        val welcome = AppHost.launcher().setup().get() as FragmentActivity
        AppHost.idle()
        val dialog = welcome.supportFragmentManager.fragments.filterIsInstance<PrivacyDialog>().single()
        assertTrue(Flow.texts(welcome).containsAll(listOf("查看《用户协议》和《隐私政策》", "同意并继续", "不同意")))

        // In this dialog the subtitle view is the agree action, so the stored consent turns true.
        Flow.tap(dialog.binding!!.subtitleText)
        assertTrue(MmkvUtil.getInstance().getBoolean("key_agree_privacy_policy", false))
        // The manual initializers run off the tap, so the test waits until the network one reports
        // done.
        Flow.waitFor("manual initializers") { StartupManager.isInitialized(NetworkInitializer::class.java) }
        // The start-up has installed a crash handler, and clearing it keeps a later exception from
        // ending the test JVM.
        Thread.setDefaultUncaughtExceptionHandler(null)

        // one-tap login is unavailable: the gate falls back to the phone login page, scene 1 (skip)
        val login = Flow.next(LoginActivity::class.java)
        assertEquals(1, login.scene)
        assertTrue(login.callbackId.isNotBlank())
        assertTrue(Flow.texts(login).contains("跳过"))

        // skipping login: the gate goes on to the main screen, Home first, with the app config loaded
        Flow.tap(login.binding.tvSkip)
        // Skipping finishes both the login page and the welcome screen, leaving only the main
        // screen.
        assertTrue(login.isFinishing)
        assertTrue(welcome.isFinishing)
        val main = Flow.next(MainActivity::class.java)
        Flow.waitFor("app config") { CacheInfUtil.getInstance().getAppConfig() != null }
        // The config URL is built on the local server's base URL, which shows that the network
        // set-up points there.
        assertEquals(server.baseUrl + "h5/compare", CacheInfUtil.getInstance().getAppConfig()!!.comparePageUrl)
        assertTrue(main.supportFragmentManager.findFragmentByTag("HomeFragment")!!.isVisible)
    }
}
