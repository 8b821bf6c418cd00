/*
 * Tests the Mine tab against the local server through TabsHost: each test starts the app, logs in
 * by phone number, shows the main screen on the Mine tab, then checks the header, the favourites
 * and footprints lists or the avatar dialog. The loggedIn helper seeds favourites and visits on
 * the server, then taps Home and Mine so the tab is shown again and reloads. favourites reads the
 * server's list directly to confirm a tap reached it. flag reads, and may set, static boolean
 * fields of other screens by reflection, which shows which of them were marked to reload.
 */
package com.bh.gpcs.tabs

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.base.BaseViewModel
import app.mycollection.MyCollectionAdapter
import app.network.requestData
import browsehistory.BrowseHistoryAdapter
import com.bh.gpcs.R
import com.bh.gpcs.model.AppConfigModel
import com.bh.gpcs.model.MyCollectionListModel
import com.bh.gpcs.model.MyCollectionRequestModel
import com.bh.gpcs.model.ToggleFavoriteRequestModel
import com.bh.gpcs.model.UpdateUserRequestModel
import com.bh.gpcs.model.UserModel
import com.bh.gpcs.view.utils.CacheInfUtil
import com.framework.lib_network.remote.ListData
import com.google.android.material.tabs.TabLayout
import org.junit.After
import tab.MainTab
import com.bh.gpcs.ui.activities.main.MainActivity
import com.bh.gpcs.testing.AppHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** The Mine tab's header and avatar, my favourites (unfavourite by the swipe menu) and footprints. */
@RunWith(RobolectricTestRunner::class)
class MineTabTest {

    private val host = TabsHost()

    @After
    fun tearDown() = host.stop()

    /**
     * A new BaseViewModel is built on every read, so each request gets a fresh service object.
     */
    private val api get() = BaseViewModel().getApiService()

    private fun list(activity: FragmentActivity, fragmentClass: String): RecyclerView {
        // The fragment is looked up by class name among nested fragments and may not have a view
        // yet, so this polls; waitFor fails the test after 30 s.
        host.waitFor { host.fragment(activity, fragmentClass)?.view != null }
        return host.fragment(activity, fragmentClass)!!.requireView().findViewById<RecyclerView>(R.id.l2)!!
    }

    /**
     * Reads the favourites the server holds now, keeping only SKU ids in the server's order; an
     * error answer comes back null and the !! fails the test.
     */
    private fun favourites(): List<String?> = host.answer(
        api.getMyFavorites(MyCollectionRequestModel(lastId = ""))
            .requestData<ListData<MyCollectionListModel>, ListData<MyCollectionListModel>>(null)
    )!!.list.map { it.skuId }

    /** A companion flag of a screen reached by class name. */
    private fun flag(className: String, name: String, set: Boolean? = null): Boolean =
        Class.forName(className).getDeclaredField(name).apply { isAccessible = true }
            .also { field -> set?.let { field.setBoolean(null, it) } }.getBoolean(null)

    /** Logged in with the products favourited and visited on the server, then on the Mine tab again. */
    private fun loggedIn(mobile: String, favourited: List<String>, visited: List<String>, shown: MainActivity? = null): MainActivity {
        // When an already open screen is passed in, the app was started for it, so start is not
        // run again.
        if (shown == null) host.start()
        host.login(mobile)
        val activity = shown ?: host.open(MainTab.MINE)
        // Status 1 favourites each SKU in list order, and each answer is awaited before the next,
        // so the last one is the newest.
        favourited.forEach { host.answer(api.toggleFavorite(ToggleFavoriteRequestModel(it, "", 1)).requestData<Any, Any>(null)) }
        visited.forEach { host.browse(it) }
        // Leaving for Home and coming back makes the Mine tab show again and reload with the new
        // session and server data; tap waits out the app's 500 ms tap guard itself.
        AppHost.tap(activity.binding.bottomNav, "首页")
        host.idle()
        AppHost.tap(activity.binding.bottomNav, "我的")
        host.idle()
        return activity
    }

    @Test
    fun headerAndFavouritesWithUnfavourite() {
        host.start()
        val guest = host.open(MainTab.MINE)
        assertEquals("立即登录", guest.findViewById<TextView>(R.id.tv_name)!!.text.toString())
        // As a guest the favourites page asks for login; until that fragment exists, the whole
        // window is searched instead.
        host.waitFor { host.texts(host.fragment(guest, "app.mycollection.MyCollectionFragment")?.view ?: guest.window.decorView).contains("请先登录") }

        // logged in with two favourites; back on the tab, the page refreshes. The app config now
        // offers version 1.0.1: the settings icon carries the update dot
        CacheInfUtil.getInstance().setAppConfig(AppConfigModel(androidUpgradeSwitch = true, androidLatestVersion = "1.0.1"))
        // The guest screen is reused, so the refresh seen here comes from returning to the tab,
        // not from a new screen.
        val activity = loggedIn("13800000001", listOf("s101", "s102"), emptyList(), guest)
        assertEquals("用户0001", activity.findViewById<TextView>(R.id.tv_name)!!.text.toString())
        assertEquals(R.mipmap.J, shadowOf(activity.findViewById<ImageView>(R.id.iv_setting)!!.drawable).createdFromResId)

        // my favourites, newest first; the swipe menu's cancel unfavourites on the server
        val favourites = list(activity, "app.mycollection.MyCollectionFragment")
        // s102 was favourited after s101, so newest first puts it at the top.
        host.waitFor { (favourites.adapter as? MyCollectionAdapter)?.data?.map { it.skuId } == listOf("s102", "s101") }
        host.idle()
        favourites.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.G2)!!.performClick()
        host.waitFor { (favourites.adapter as MyCollectionAdapter).data.size == 1 }
        assertEquals(listOf("s101"), favourites())
        // Removing a favourite marks both Home and the footprints page to reload.
        assertTrue(flag("app.homelist.HomeFragment", "shouldRefresh"))
        assertTrue(flag("browsehistory.BrowseFootprintsFragment", "refreshPending"))
    }

    @Test
    fun footprintsByDateWithHearts() {
        // The visits are recorded in the order s201, s202, s203.
        val activity = loggedIn("13800000013", emptyList(), listOf("s201", "s202", "s203"))
        // footprints: one date group ("今天") in a three-column grid, hearts toggle favourites
        activity.findViewById<TabLayout>(R.id.tab_layout)!!.getTabAt(1)!!.select()
        val footprints = list(activity, "browsehistory.BrowseFootprintsFragment")
        // Newest visit first, so the order is the reverse of the visits.
        host.waitFor { (footprints.adapter as? BrowseHistoryAdapter)?.data?.map { it.skuId } == listOf("s203", "s202", "s201") }
        val rows = (footprints.adapter as BrowseHistoryAdapter).data
        // All three visits share one date, so only the group's first row carries the label.
        assertEquals(listOf(true, false, false), rows.map { it.showTimeLabel })
        assertEquals("今天", rows[0].browseTimeStr)
        // Home's flag is cleared here so the assertion after the heart tap proves that tap set it.
        flag("app.homelist.HomeFragment", "shouldRefresh", set = false)
        host.waitFor { footprints.findViewHolderForAdapterPosition(0) != null }
        assertTrue(host.texts(footprints.findViewHolderForAdapterPosition(0)!!.itemView).contains("今天"))
        footprints.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<ImageView>(R.id.G)!!.performClick()
        // rows[0] is the object the adapter holds, so the tap's change shows on it directly.
        host.waitFor { rows[0].favoriteStatus == 1 }
        assertEquals(listOf("s203"), favourites())
        // Home and my favourites are flagged to reload
        assertTrue(flag("app.homelist.HomeFragment", "shouldRefresh"))
        assertTrue(flag("app.mycollection.MyCollectionFragment", "needsRefresh"))
    }

    @Test
    fun theAvatarOpensFullScreenAndStaysOpenWhenTheScreenIsRecreated() {
        host.start()
        host.login("13800000021")
        // An image the local server serves, used as the new avatar.
        val avatar = host.server.baseUrl + "img/sku/s101.png"
        // The answer to updateUser becomes the cached user, so the header shows this avatar.
        CacheInfUtil.getInstance().setUser(host.answer(api.updateUser(UpdateUserRequestModel(avatar = avatar)).requestData<UserModel, UserModel>(null)))
        val opened = mutableListOf<ActivityController<*>>()
        // The screen is opened with the opened list so the test holds MainActivity's controller;
        // it is added last, after the launcher and any login screen.
        AppHost.mainScreen(MainTab.MINE, opened)
        val screen = opened.last()
        screen.get().findViewById<View>(R.id.iv_head).performClick()
        host.idle()
        assertTrue(host.fragment(screen.get() as MainActivity, "app.dialog.BigImageDialog")!!.isVisible)

        // the system re-creates the screen (a configuration change, the process restored)
        screen.recreate()
        host.idle()
        // After recreate, screen.get() gives the new activity, and the dialog is the one its
        // fragment manager restored.
        val restored = host.fragment(screen.get() as MainActivity, "app.dialog.BigImageDialog") as DialogFragment
        assertTrue(restored.dialog!!.isShowing)
        // The pager holds exactly one page, the avatar.
        assertEquals(1, (restored.requireView() as ViewPager2).adapter!!.itemCount)
    }
}
