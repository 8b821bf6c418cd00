/*
 * Tests the New tab's two lists against the local server: the released products, grouped by year
 * with a today tag, and the upcoming ones with a remind-me toggle. Each test starts the app
 * through TabsHost, opens the main screen on the New tab and waits for the list fragment, found by
 * class name, to fill. upcoming reads the server's list directly, so each remind-me tap is checked
 * both on the row's model and on the server.
 */
package com.bh.gpcs.tabs

import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseViewModel
import app.coming.ComingAdapter
import app.network.requestData
import app.newproduct.already.AlreadyAdapter
import com.bh.gpcs.R
import com.bh.gpcs.model.ComingModel
import com.bh.gpcs.model.SettingModel
import com.bh.gpcs.testing.AppHost
import com.framework.lib_network.remote.ListData
import com.google.android.material.tabs.TabLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import tab.MainTab

/** The New tab's released products by year and the upcoming ones with remind-me. */
@RunWith(RobolectricTestRunner::class)
class NewTabTest {

    private val host = TabsHost()

    @After
    fun tearDown() = host.stop()

    /**
     * The fragment may not be created or have a view yet, so this polls until it does; waitFor
     * fails the test after 30 s.
     */
    private fun list(activity: FragmentActivity, fragmentClass: String): RecyclerView {
        host.waitFor { host.fragment(activity, fragmentClass)?.view != null }
        return host.fragment(activity, fragmentClass)!!.requireView().findViewById<RecyclerView>(R.id.l2)!!
    }

    private fun upcoming(): List<ComingModel> = host.answer(
        BaseViewModel().getApiService().getComingList().requestData<ListData<ComingModel>, ListData<ComingModel>>(null)
    )!!.list

    @Test
    fun releasedByYearWithTheTodayTag() {
        host.start()
        val activity = host.open(MainTab.NEW_PRODUCT)

        // released: the server's new products, newest first, a year header where the year changes
        val released = list(activity, "app.newproduct.already.AlreadyFragment")
        // The list fills asynchronously; s101 at the top means the server's first page has
        // arrived.
        host.waitFor { (released.adapter as? AlreadyAdapter)?.data?.firstOrNull()?.itemId == "s101" }
        val rows = (released.adapter as AlreadyAdapter).data
        assertEquals(16, rows.size)
        // The first row always shows its year; each later row shows it exactly when its year
        // differs from the row before, so years A, A, B give true, false, true.
        assertEquals(listOf(true) + rows.zipWithNext { a, b -> a.yearStr != b.yearStr }, rows.map { it.isShowYear })
        // only today's release (s101) carries the "today" tag
        assertEquals(listOf("s101"), rows.filter { it.isShowTodayTag }.map { it.itemId })
        // Lets the list lay out so the first row's view holder exists.
        host.idle()
        val firstRow = released.findViewHolderForAdapterPosition(0)!!.itemView
        assertTrue(host.texts(firstRow).contains(rows[0].yearStr))

        // scrolled down, a tap on the New tab again brings the list back to the top
        released.scrollToPosition(rows.size - 1)
        host.idle()
        // With the last row in view, the first row's holder is no longer attached.
        assertEquals(null, released.findViewHolderForAdapterPosition(0))
        // Tapping the already selected New tab scrolls the list back; waitFor gives the scroll the
        // frames it needs.
        AppHost.tap(activity.binding.bottomNav, "新品")
        host.waitFor { released.findViewHolderForAdapterPosition(0) != null }
    }

    @Test
    fun upcomingWithRemindMe() {
        host.start()
        // Remind-me is saved on the server per user, so a login is needed.
        host.login("13800000003")
        val activity = host.open(MainTab.NEW_PRODUCT)
        // upcoming: the second tab
        activity.findViewById<TabLayout>(R.id.s2)!!.getTabAt(1)!!.select()
        val coming = list(activity, "app.coming.ComingFragment")
        // The first row must match the server's first upcoming item, not just any loaded data.
        host.waitFor { (coming.adapter as? ComingAdapter)?.data?.firstOrNull()?.itemId == upcoming()[0].itemId }
        val item = (coming.adapter as ComingAdapter).data[0]
        assertEquals(0, item.itemReleaseReservationStatus)

        // remind me: the server's notice switch is off, so the prompt first; agreeing turns it on
        host.idle()
        // The alarm icon is looked up again on each call, since the row may be rebound after its
        // status changes.
        val alarm = { coming.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<ImageView>(R.id.z)!! }
        alarm().performClick()
        // The prompt is a dialog over the activity, so every shown window is searched.
        host.waitFor { AppHost.windows(activity).any { viewWithText(it, "确认开启") != null } }
        AppHost.windows(activity).firstNotNullOf { viewWithText(it, "确认开启") }.performClick()
        host.waitFor { item.itemReleaseReservationStatus == 1 }
        assertEquals(1, upcoming()[0].itemReleaseReservationStatus)
        // Agreeing in the prompt also turned on the server's notice switch.
        val settings = host.answer(BaseViewModel().getApiService().getSettings().requestData<SettingModel, SettingModel>(null))
        assertEquals(1, settings!!.noticeSwitch)
        assertEquals(R.mipmap.l0, shadowOf(alarm().drawable).createdFromResId)

        // tapping again cancels
        Thread.sleep(550)
        // The 550 ms pause before this passes the app's one-tap-per-500-ms guard; the switch is on
        // now, so the tap cancels without waiting on a prompt.
        alarm().performClick()
        host.waitFor { item.itemReleaseReservationStatus == 0 }
        assertEquals(0, upcoming()[0].itemReleaseReservationStatus)
        assertEquals(R.mipmap.k0, shadowOf(alarm().drawable).createdFromResId)
    }
}
