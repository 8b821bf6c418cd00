/*
 * Walks a consented, skipped-login start through the main screen. It checks that the notification
 * prompt appears once per cold start, what each bottom tab shows, that Compare asks for a phone
 * login first, and that two back presses exit. phoneLogin completes the login page the app opened,
 * using the code the local server recorded. System.exit is blocked by a temporary SecurityManager,
 * so the exit shows up as an exception and the test JVM keeps running.
 */
package com.bh.gpcs.start

import android.view.View
import app.ui.MmkvUtil
import com.bh.gpcs.R
import com.bh.gpcs.server.LocalServer
import com.bh.gpcs.testing.AppHost
import com.bh.gpcs.ui.activities.login.phone.LoginActivity
import com.bh.gpcs.ui.activities.login.verifycode.VerifyCodeActivity
import com.bh.gpcs.ui.activities.main.MainActivity
import com.bh.gpcs.view.utils.CacheInfUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class MainScreenTest {

    private val server = AppHost.startServer()

    @After
    fun stop() {
        // Clears the exit guard even when the test failed before reaching it, so later tests can
        // exit normally.
        System.setSecurityManager(null)
        Thread.setDefaultUncaughtExceptionHandler(null)
        server.stop()
    }

    /**
     * True only for a fragment that was added and is visible. A missing tag gives false.
     */
    private fun shown(main: MainActivity, tag: String) =
        main.supportFragmentManager.findFragmentByTag(tag)?.isVisible == true

    /** Phone login on the page the app opened (agreement ticked, the code the server sent). */
    private fun phoneLogin(login: LoginActivity, server: LocalServer, mobile: String) {
        // Ticks the agreement first, then types the number and asks for a code.
        Flow.tap(login.binding.layoutCheckBox)
        login.binding.edtPhone.setText(mobile)
        Flow.tap(login.binding.tvSendCode)
        Flow.waitFor("code page") { Flow.peek() != null }
        val page = Flow.next(VerifyCodeActivity::class.java)
        // Reads the code the server sent this number. The boxes below take one character each,
        // e.g. "1234" gives "1", "2", "3", "4", so the code needs at least four characters.
        val code = server.lastSmsCode(mobile)!!
        listOf(page.binding.etCode1, page.binding.secondInput, page.binding.thirdInput, page.binding.fourthInput)
            .forEachIndexed { i, box -> box.setText(code.substring(i, i + 1)) }
        // Login completes after the last box, with no button.
        Flow.waitFor("login") { CacheInfUtil.getInstance().isLoggedIn() }
    }

    @Test
    fun tabsWithLoginFirstForCompareReTapsThePromptOnceAndBackTwiceToExit() {
        AppHost.startProcess(server)
        // Consent is stored before launch, so the start skips the privacy dialog and goes to the
        // login gate.
        MmkvUtil.getInstance().putBoolean("key_agree_privacy_policy", true)
        AppHost.launcher().setup()
        Flow.waitFor("login gate") { Flow.peek() != null }
        Thread.setDefaultUncaughtExceptionHandler(null)
        Flow.tap(Flow.next(LoginActivity::class.java).binding.tvSkip)
        val main = Flow.next(MainActivity::class.java)
        assertTrue(shown(main, "HomeFragment"))

        // first cold start: the notification prompt, once
        assertTrue(Flow.texts(main).containsAll(listOf("开启消息通知", "去开启")))
        // The prompt marks itself shown in storage.
        assertTrue(MmkvUtil.getInstance().getBoolean("cold_notification_dialog", false))
        // Asking again still leaves a single CommonDialog, so the prompt does not stack.
        main.showNotificationPrompt()
        main.supportFragmentManager.executePendingTransactions()
        assertEquals(1, main.supportFragmentManager.fragments.count { it is app.ui2.CommonDialog })

        fun tab(id: Int): View = main.binding.bottomNav.findViewById<View>(id)
        // Search, and again: the search page
        Flow.tap(tab(R.id.v1))
        assertTrue(shown(main, "SearchCategoryFragment"))
        Flow.tap(tab(R.id.v1))
        // A second tap on the Search tab starts only the search transition screen.
        assertEquals(listOf("com.bh.gpcs.ui.activities.search.transition.SearchTransitionActivity"), Flow.started())

        // New
        Flow.tap(tab(R.id.d1))
        assertTrue(shown(main, "NewProductFragment"))

        // Compare asks for login first, and opens once logged in
        Flow.tap(tab(R.id.n1))
        // The Compare fragment is not created before login.
        assertNull(main.supportFragmentManager.findFragmentByTag("CompareFragment"))
        phoneLogin(Flow.next(LoginActivity::class.java), server, "13700000003")
        // After login the main screen switches to Compare by itself.
        Flow.waitFor("compare tab") { shown(main, "CompareFragment") }

        // Mine
        Flow.tap(tab(R.id.a1))
        assertTrue(shown(main, "MineFragment"))

        // back: a hint, then within 2 s the app exits
        main.onBackPressed()
        // The first back press only shows the hint.
        assertTrue(Flow.toastShown("再按一次退出程序"))
        // System.exit now throws, with the status in the message.
        System.setSecurityManager(object : SecurityManager() {
            override fun checkPermission(perm: java.security.Permission?) {}
            override fun checkExit(status: Int) = throw SecurityException("exit $status")
        })
        try {
            main.onBackPressed()
            fail("the app did not exit")
        } catch (exit: SecurityException) {
            assertEquals("exit 0", exit.message)
        }
        // The exit was blocked, so the activity was never destroyed.
        assertFalse(main.isDestroyed)
    }
}
