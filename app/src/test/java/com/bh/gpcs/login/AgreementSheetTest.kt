/*
 * Checks that the phone login's agreement sheet does not survive a re-creation of its page. The
 * sheet shown by the send-code tap is gone after recreate, a second tap shows exactly one new
 * sheet, and confirming that sheet sends the SMS code to the local server.
 */
package com.bh.gpcs.login

import com.bh.gpcs.start.Flow
import com.bh.gpcs.testing.AppHost
import com.bh.gpcs.ui.activities.login.phone.LoginActivity
import onelogin.PrivacyAgreementFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The agreement sheet of the phone login, when the system re-creates its page. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AgreementSheetTest {

    private val server = AppHost.startServer()

    @After
    fun stop() {
        Thread.setDefaultUncaughtExceptionHandler(null)
        server.stop()
    }

    @Test
    fun aSheetReCreatedWithItsPageClosesAndTheNextTapAsksAgain() {
        AppHost.startAfterConsent(server)
        val mobile = "13800000009"
        val page = Robolectric.buildActivity(LoginActivity::class.java).setup()
        page.get().binding.edtPhone.setText(mobile)
        Flow.tap(page.get().binding.tvSendCode)
        // Reads page.get() on each call, so after recreate it lists the fragments of the new
        // activity instance, not the old one.
        fun sheets() = page.get().supportFragmentManager.fragments.filterIsInstance<PrivacyAgreementFragment>()
        assertEquals(1, sheets().size)

        // the system re-creates the page (the phone turned) while the sheet shows
        page.recreate()
        AppHost.idle()
        assertEquals(0, sheets().size)
        Flow.tap(page.get().binding.tvSendCode)
        // single() fails unless exactly one sheet shows, and binding!! needs that sheet's view to
        // exist.
        Flow.tap(sheets().single().binding!!.confirmButton)
        Flow.waitFor("SMS code") { server.lastSmsCode(mobile) != null }
    }
}
