package com.bh.gpcs.compare

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseViewModel
import app.network.requestData
import com.bh.gpcs.R
import com.bh.gpcs.model.CompareRequestModel
import com.bh.gpcs.model.ContrastModel
import com.bh.gpcs.model.MyBrowseHistoryModel
import com.bh.gpcs.model.MyCollectionListModel
import com.bh.gpcs.model.ToggleFavoriteRequestModel
import com.bh.gpcs.testing.ShopHost
import com.bh.gpcs.testing.ShopHost.answer
import com.bh.gpcs.testing.ShopHost.clickText
import com.bh.gpcs.testing.ShopHost.items
import com.bh.gpcs.testing.ShopHost.settle
import com.bh.gpcs.testing.ShopHost.startedActivity
import com.bh.gpcs.testing.ShopHost.texts
import com.bh.gpcs.testing.ShopHost.waitFor
import com.bh.gpcs.view.utils.CacheInfUtil
import com.bh.gpcs.web.WebHost
import com.bh.module_webview.ui.LoadH5WebViewActivity
import com.framework.lib_network.remote.ListData
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import tab.MainTab
import viewmodel.MainViewModel

/** The Compare tab and adding products to compare. */
@RunWith(RobolectricTestRunner::class)
class CompareTest {

    private val api get() = BaseViewModel().getApiService()

    @Before
    fun startApp() {
        ShopHost.start()
        // the main screen keeps the app config (the compare page's address)
        CacheInfUtil.getInstance().setAppConfig(answer(MainViewModel().fetchAppConfig()))
    }

    @After
    fun closeScreens() = ShopHost.closeAll()

    private fun compareOnServer(vararg skuIds: String) = skuIds.forEach {
        answer(api.addToCompare(CompareRequestModel(it)).requestData<Any, Any>(null))
    }

    private fun compareList(): List<String?> =
        answer(api.getCompareList().requestData<ListData<ContrastModel>, ListData<ContrastModel>>(null))!!.list.map { it.skuId }

    @Test
    fun compareTabShowsCardsAndHotPairsAndRemovesACard() {
        ShopHost.login("13800000701")
        compareOnServer("s101", "s201")
        val tab = ShopHost.host(MainTab.COMPARE).requireView()

        // each card: its title and the word on its remove mark
        waitFor { texts(tab.findViewById(R.id.u)) == listOf("5G全面屏智能手机 A1 8+128GB 黑色", "移除", "轻薄笔记本 Air14 16GB+512GB 深空灰", "移除") }
        // hot pairs: both products of every pair
        val hots = tab.findViewById<RecyclerView>(R.id.k2)
        waitFor { items(hots).size == 5 && texts(hots).contains("5G全面屏智能手机 A1 Pro 12+256GB 蓝色") }
        assertTrue(texts(hots).contains("5G全面屏智能手机 A1 8+128GB 黑色"))

        // start compare opens the compare page of the app config in the web container
        clickText(tab, "开始对比")
        val web = startedActivity()
        assertEquals(LoadH5WebViewActivity::class.java, web.javaClass)
        val comparePage = CacheInfUtil.getInstance().getAppConfig()!!.comparePageUrl
        assertEquals(comparePage, web.intent.getStringExtra("key_url"))
        // it loads at that address, the app's parameters added after it
        val loaded = shadowOf(WebHost.webView((web as LoadH5WebViewActivity).binding.container)).lastLoadedUrl
        assertTrue(loaded.startsWith(comparePage + "?"))

        // removing a card removes it on the server
        tab.findViewById<ViewGroup>(R.id.u).getChildAt(0).findViewById<View>(R.id.rl_remove).performClick()
        waitFor { compareList() == listOf("s201") }
        settle()
        assertTrue(texts(tab.findViewById(R.id.u)).contains("轻薄笔记本 Air14 16GB+512GB 深空灰"))
        assertTrue(!texts(tab.findViewById(R.id.u)).contains("5G全面屏智能手机 A1 8+128GB 黑色"))
    }

    /** The VS marks shown between neighbouring cards, found by the tag the card row gives them. */
    private fun vsMarks(view: View): List<View> = when {
        view.tag?.toString()?.startsWith("tag_vs_image") == true -> listOf(view)
        view is ViewGroup -> (0 until view.childCount).flatMap { vsMarks(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun left(view: View) = IntArray(2).also { view.getLocationInWindow(it) }[0]

    @Test
    fun removingTwoOfFourCardsLeavesOneVsMarkBetweenTheTwoLeft() {
        ShopHost.login("13800000704")
        compareOnServer("s101", "s102", "s103", "s104")
        val tab = ShopHost.host(MainTab.COMPARE).requireView()
        val cards = tab.findViewById<ViewGroup>(R.id.u)
        waitFor { cards.childCount == 4 && vsMarks(tab).size == 3 }
        // the first card removed twice: the one VS mark left sits between the two cards that stay
        listOf(listOf("s102", "s103", "s104"), listOf("s103", "s104")).forEach { remaining ->
            cards.getChildAt(0).findViewById<View>(R.id.rl_remove).performClick()
            waitFor { compareList() == remaining }
            settle()
        }
        val marks = vsMarks(tab)
        assertEquals(1, marks.size)
        assertTrue(Math.abs(left(marks[0]) + marks[0].width / 2 - left(cards.getChildAt(1))) < marks[0].width)
    }

    @Test
    fun anEmptyCompareListShowsTwoEmptySlotsAndCannotStart() {
        ShopHost.login("13800000703")
        val tab = ShopHost.host(MainTab.COMPARE).requireView()
        val cards = tab.findViewById<ViewGroup>(R.id.u)
        waitFor { items(tab.findViewById(R.id.k2)).isNotEmpty() }
        settle()
        assertEquals(2, cards.childCount)
        assertTrue((0 until 2).all { cards.getChildAt(it).findViewById<View>(R.id.iv_empty).visibility == View.VISIBLE })
        assertTrue(!tab.findViewById<View>(R.id.D3).isEnabled)
    }

    /** The list of the add-product page's tab at this position (its pager names pages f0, f1). */
    private fun tabList(page: Activity, position: Int): RecyclerView {
        val fm = (page as FragmentActivity).supportFragmentManager
        waitFor { fm.findFragmentByTag("f$position")?.view != null }
        return fm.findFragmentByTag("f$position")!!.requireView().findViewById(R.id.l2)
    }

    private fun favList(page: Activity) = tabList(page, 0)
    private fun footList(page: Activity) = tabList(page, 1)

    @Test
    fun addProductsFromFavouritesAndFootprintsUpToFour() {
        val user = ShopHost.login("13800000702")
        compareOnServer("s101", "s102", "s103")
        answer(api.toggleFavorite(ToggleFavoriteRequestModel("s301", "69900", 1)).requestData<Any, Any>(null))
        ShopHost.visit(user, "s401")

        // the compare tab's add button
        ShopHost.host(MainTab.COMPARE).requireView().findViewById<View>(R.id.p0).performClick()
        val page = startedActivity()
        // categories, then my favourites (first tab)
        waitFor { texts(page.findViewById(R.id.h2)) == listOf("手机", "笔记本电脑", "耳机", "电视", "冰箱") }
        waitFor { texts(page.findViewById(R.id.v)).contains("开始对比(3/4)") }
        waitFor { items(favList(page)).map { (it as MyCollectionListModel).skuId } == listOf("s301") }

        // add from the favourites tab: on the floating list and on the server
        favList(page).findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.p0).performClick()
        waitFor { compareList() == listOf("s101", "s102", "s103", "s301") }
        settle()
        assertTrue(texts(page.findViewById(R.id.v)).contains("开始对比(4/4)"))

        // recent footprints (second tab): a fifth is refused
        clickText(page.findViewById(R.id.s2), "最近浏览")
        waitFor { items(footList(page)).map { (it as MyBrowseHistoryModel).skuId } == listOf("s401") }
        footList(page).findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.p0).performClick()
        assertTrue(ShopHost.toastShown("最多可添加4个商品"))
        assertEquals(4, compareList().size)
    }
}
