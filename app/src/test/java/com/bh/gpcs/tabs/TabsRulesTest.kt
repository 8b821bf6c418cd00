package com.bh.gpcs.tabs

import android.app.NotificationManager
import android.content.Context
import android.provider.Settings
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.coming.ComingAdapter
import app.newproduct.already.AlreadyAdapter
import app.newproduct.already.AlreadyListViewModel
import browsehistory.BrowseHistoryViewModel
import com.bh.gpcs.R
import com.bh.gpcs.model.AlreadyModel
import com.bh.gpcs.model.MyBrowseHistoryModel
import com.bh.gpcs.model.MyBrowseHistoryRequestModel
import com.bh.gpcs.testing.AppHost
import org.junit.After
import tab.MainTab
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The rules the three tabs rest on: grouping across pages, and remind-me without notifications. */
@RunWith(RobolectricTestRunner::class)
class TabsRulesTest {

    private val host = TabsHost()

    @After
    fun tearDown() = host.stop()

    /** A next page of released products is compared with the last row shown, not the first. */
    @Test
    fun releasedYearHeaderContinuesAcrossPages() {
        host.start()
        val activity = host.open(MainTab.NEW_PRODUCT)
        host.waitFor { host.fragment(activity, "app.newproduct.already.AlreadyFragment")?.view != null }
        val already = host.fragment(activity, "app.newproduct.already.AlreadyFragment")!!
        val list = already.requireView().findViewById<RecyclerView>(R.id.l2)!!
        host.waitFor { (list.adapter as? AlreadyAdapter)?.data?.firstOrNull()?.itemId == "s101" }
        val rows = (list.adapter as AlreadyAdapter).data
        // a page that begins with the first row of the last row's year, which is not the first row's year
        val i = (1 until rows.size).first { rows[it].yearStr == rows.last().yearStr && rows[it].yearStr != rows[0].yearStr }
        assertTrue(rows[i].isShowYear)

        val predecessor = host.call(already, "getFirstItem") as AlreadyModel
        val next = host.answer(AlreadyListViewModel().fetchList(predecessor, rows[i - 1].itemId!!))!!.list
        assertEquals(rows[i].itemId, next[0].itemId)
        assertFalse(next[0].isShowYear)
    }

    /** Several releases of today in a row: the today tag stands on the first of them only. */
    @Test
    fun todayTagOnTheFirstOfTodaysReleasesOnly() {
        val today = System.currentTimeMillis() / 1000
        val rows = List(3) { AlreadyModel(releaseDate = today) }
        rows.forEachIndexed { i, row -> row.setCustomFields(rows.getOrNull(i - 1)) }
        assertEquals(listOf(true, false, false), rows.map { it.isShowTodayTag })
    }

    /** Footprints: one label per date, also across pages; a new date starts a new row of three. */
    @Test
    fun footprintsGroupByDateAcrossPages() {
        host.start()
        host.login("13800000011")
        listOf("s101", "s102", "s103", "s104").forEach { host.browse(it) }
        val vm = BrowseHistoryViewModel()
        val first = host.answer(vm.fetchBrowseHistory(emptyList(), MyBrowseHistoryRequestModel(lastId = "")))!!.list
        assertEquals(listOf(true, false, false, false), first.map { it.showTimeLabel })
        assertEquals(listOf(12f, 12f, 12f, 0f), first.map { it.topHeight })
        // the same date continued on the next page: no second label
        val more = host.answer(vm.fetchBrowseHistory(first, MyBrowseHistoryRequestModel(lastId = "")))!!.list
        assertFalse(more[0].showTimeLabel)

        // another date after four shown items: two empty cells first, so its label opens a row
        val yesterday = MyBrowseHistoryModel(skuId = "s105", showTimeLabel = true)
        val padded = vm.fillEmptySlots(listOf(yesterday), first.size)
        assertEquals(listOf(true, true, false), padded.map { it.emptyLayout })
    }

    /** Remind-me with system notifications off: the prompt opens the settings, nothing is subscribed. */
    @Test
    fun remindMeWithNotificationsOffOpensTheSettings() {
        host.start()
        host.login("13800000012")
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).setNotificationsEnabled(false)
        val activity = host.open(MainTab.NEW_PRODUCT)
        activity.findViewById<TabLayout>(R.id.s2)!!.getTabAt(1)!!.select()
        host.waitFor { host.fragment(activity, "app.coming.ComingFragment")?.view != null }
        val list = host.fragment(activity, "app.coming.ComingFragment")!!.requireView().findViewById<RecyclerView>(R.id.l2)!!
        host.waitFor { (list.adapter as? ComingAdapter)?.data?.firstOrNull()?.itemId?.isNotEmpty() == true }
        host.idle()
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<ImageView>(R.id.z)!!.performClick()
        host.waitFor { AppHost.windows(activity).any { viewWithText(it, "去开启") != null } }
        AppHost.windows(activity).firstNotNullOf { viewWithText(it, "去开启") }.performClick()
        host.idle()
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(app).nextStartedActivity.action)
        assertEquals(0, (list.adapter as ComingAdapter).data[0].itemReleaseReservationStatus)
    }
}
