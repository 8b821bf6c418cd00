/*
 * Follows a first start where the user refuses consent. The privacy dialog's refuse action opens
 * the guest feed, which pages the server's recommended products. Tapping a product shows a
 * reminder instead of opening anything, and its action brings the privacy dialog back. Agreeing
 * then runs the start-up, and the login gate starts phone login. The dialogs are found among the
 * activities' fragments, and screens are followed through Flow.
 */
package com.bh.gpcs.start

import androidx.fragment.app.FragmentActivity
import app.ui.MmkvUtil
import app.ui2.CommonDialog
import com.bh.gpcs.testing.AppHost
import com.bh.gpcs.ui.activities.disagree.DisagreeActivity
import com.bh.gpcs.ui.activities.login.phone.LoginActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import privacy.PrivacyDialog

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class ConsentRefuseTest {

    private val server = AppHost.startServer()

    @After
    fun stop() {
        Thread.setDefaultUncaughtExceptionHandler(null)
        server.stop()
    }

    @Test
    fun refusingShowsTheGuestFeedAndAProductAsksForConsentAgain() {
        AppHost.startProcess(server)
        val welcome = AppHost.launcher().setup().get() as FragmentActivity
        AppHost.idle()
        val consent = welcome.supportFragmentManager.fragments.filterIsInstance<PrivacyDialog>().single()
        // In this dialog dateText is the refuse action. The stored consent stays false, read with
        // a false default.
        Flow.tap(consent.binding!!.dateText)
        Thread.setDefaultUncaughtExceptionHandler(null)
        assertFalse(MmkvUtil.getInstance().getBoolean("key_agree_privacy_policy", false))

        // the guest feed: the server's recommended products by pages of 10, more as the list ends
        val feed = Flow.next(DisagreeActivity::class.java)
        // The first page must bring at least 10 items, each with a title and a price.
        Flow.waitFor("guest feed") { feed.listAdapter.data.size >= 10 }
        assertTrue(feed.listAdapter.data.all { !it.itemTitle.isNullOrBlank() && it.price != null })
        val list = feed.binding.recyclerView
        val shown = feed.listAdapter.data.size
        // Showing the last item makes the list ask for the next page.
        list.scrollToPosition(feed.listAdapter.itemCount - 1)
        AppHost.idle()
        Flow.waitFor("next page") { feed.listAdapter.data.size > shown }
        // No skuId repeats across the loaded pages.
        assertEquals(feed.listAdapter.data.size, feed.listAdapter.data.map { it.skuId }.toSet().size)

        // a product asks for consent first
        list.scrollToPosition(0)
        AppHost.idle()
        Flow.tap(list.getChildAt(0))
        // Exactly one reminder dialog is open.
        val ask = feed.supportFragmentManager.fragments.filterIsInstance<CommonDialog>().single()
        assertTrue(Flow.texts(feed).containsAll(listOf("提醒", "去同意")))
        // The tap started no screen. Flow.started also empties the queue, so the later peek only
        // sees the login gate.
        assertEquals(emptyList<String>(), Flow.started())
        // textThree leads back to the privacy dialog.
        Flow.tap(ask.binding!!.textThree)
        val again = feed.supportFragmentManager.fragments.filterIsInstance<PrivacyDialog>().single()
        Flow.tap(again.binding!!.subtitleText)
        assertTrue(MmkvUtil.getInstance().getBoolean("key_agree_privacy_policy", false))

        // agreed: start-up completes and the login gate opens phone login
        Flow.waitFor("login gate") { Flow.peek() != null }
        // Agreeing ran the start-up, which installed the crash handler again.
        Thread.setDefaultUncaughtExceptionHandler(null)
        Flow.next(LoginActivity::class.java)
    }
}
