package com.bh.gpcs.tabs

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.base.BaseViewModel
import app.homelist.CategoryAdapter
import app.homelist.HomeListAdapter
import app.network.requestData
import com.bh.gpcs.R
import com.bh.gpcs.model.BatchFavoriteStatusRequestModel
import com.bh.gpcs.model.FavoriteStatusModel
import com.bh.gpcs.ui.activities.categoryproductlist.CategoryProductListActivity
import com.bh.module_webview.ui.LoadH5WebViewActivity
import com.framework.lib_network.remote.ListData
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import tab.MainTab
import tab.TabEvent

/** The Home tab's feed from the server, its paging, a favourite heart, the detail page. */
@RunWith(RobolectricTestRunner::class)
class HomeTabTest {

    private val host = TabsHost()
    private val tabEvents = mutableListOf<Boolean>()

    @After
    fun tearDown() {
        EventBus.getDefault().unregister(this)
        host.stop()
    }

    @Subscribe
    fun onTabEvent(event: TabEvent) {
        if (event.tabIndex() == 0) tabEvents.add(event.animate())
    }

    private fun feed(activity: android.app.Activity): HomeListAdapter {
        val feed = activity.findViewById<RecyclerView>(R.id.easy_r_view)!!
        host.waitFor { (feed.adapter as? HomeListAdapter)?.data?.size == 10 }
        return feed.adapter as HomeListAdapter
    }

    @Test
    fun feedPagesScrollsBackToTopAndOpensDetailAndCategory() {
        host.start()
        host.login("13800000002")
        EventBus.getDefault().register(this)
        val activity = host.open(MainTab.HOME)
        val feed = activity.findViewById<RecyclerView>(R.id.easy_r_view)!!
        val strip = activity.findViewById<RecyclerView>(R.id.r_view)!!

        // the category strip and the first page of recommended products (10 a page)
        host.waitFor { (strip.adapter as? CategoryAdapter)?.data?.size == 5 }
        val adapter = feed(activity)
        assertEquals("手机", (strip.adapter as CategoryAdapter).data[0].categoryName)
        assertTrue(adapter.data.all { it.favoriteStatus == 0 })

        // scrolling to the end loads the next page: ten more, none repeated
        feed.scrollToPosition(adapter.itemCount - 1)
        host.waitFor { adapter.data.size == 20 }
        assertEquals(20, adapter.data.map { it.skuId }.toSet().size)
        // scrolled past 300 dp: the Home tab shows its back-to-top icon; tapping it scrolls back.
        // The feed drops scroll callbacks that come within 16 ms of the one before, so the scroll
        // is tried again until one gets through.
        host.waitFor { feed.scrollBy(0, 5000); tabEvents.isNotEmpty() }
        assertEquals(listOf(true), tabEvents)
        activity.binding.bottomNav.findViewById<View>(R.id.W0).findViewById<View>(R.id.K).performClick()
        host.waitFor { (feed.layoutManager as StaggeredGridLayoutManager).findFirstVisibleItemPositions(null).contains(0) }

        // a product opens its detail page in the web container
        host.waitFor { feed.findViewHolderForAdapterPosition(0) != null }
        feed.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(LoadH5WebViewActivity::class.java.name, started.component!!.className)
        assertEquals(adapter.data[0].detailUrl, started.getStringExtra("key_url"))

        // a category opens the category product list (its route)
        strip.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        host.idle()
        val list = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(CategoryProductListActivity::class.java.name, list.component!!.className)
        assertEquals("c1", list.getStringExtra("id"))
    }

    @Test
    fun aHeartTogglesTheFavouriteOnTheServer() {
        host.start()
        host.login("13800000004")
        val activity = host.open(MainTab.HOME)
        val feed = activity.findViewById<RecyclerView>(R.id.easy_r_view)!!
        val first = feed(activity).data[0]
        host.waitFor { feed.findViewHolderForAdapterPosition(0) != null }
        feed.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<ImageView>(R.id.G)!!.performClick()
        host.waitFor { first.favoriteStatus == 1 }
        val status = host.answer(
            BaseViewModel().getApiService().getBatchFavoriteStatus(BatchFavoriteStatusRequestModel(listOf(first.skuId!!)))
                .requestData<ListData<FavoriteStatusModel>, ListData<FavoriteStatusModel>>(null)
        )!!
        assertEquals(1, status.list[0].favoriteStatus)
        host.idle()
        assertEquals(R.mipmap.v, shadowOf(feed.findViewHolderForAdapterPosition(0)!!.itemView
            .findViewById<ImageView>(R.id.G)!!.drawable).createdFromResId)
    }
}
