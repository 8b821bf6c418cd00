/*
 * Drives the category product list through its UI against the local test server and checks both
 * the rows shown and what the server stored. Every test starts from ShopHost.start and closes all
 * screens afterwards. openCategory reaches the list either from the Search tab or, in compare
 * mode, through the Compare tab's add page. goods, row and compareList read the list's sku ids,
 * bring one row on screen and query the compare list straight from the API. Loads are
 * asynchronous, so checks wait with waitFor or settle before asserting.
 */
package com.bh.gpcs.goodslist

import android.app.Activity
import android.view.View
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseViewModel
import com.bh.gpcs.R
import com.bh.gpcs.model.GoodsModel
import com.bh.gpcs.model.ContrastModel
import com.bh.gpcs.model.MyCollectionListModel
import com.bh.gpcs.model.MyCollectionRequestModel
import com.framework.lib_network.remote.ListData
import com.bh.gpcs.model.SearchParamsModel
import com.bh.gpcs.testing.AppHost
import com.bh.gpcs.testing.ShopHost
import com.bh.gpcs.testing.ShopHost.answer
import com.bh.gpcs.testing.ShopHost.clickText
import com.bh.gpcs.testing.ShopHost.dialogRoot
import com.bh.gpcs.testing.ShopHost.items
import com.bh.gpcs.testing.ShopHost.settle
import com.bh.gpcs.testing.ShopHost.startedActivity
import com.bh.gpcs.testing.ShopHost.texts
import com.bh.gpcs.testing.ShopHost.waitFor
import app.network.requestData
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import tab.MainTab
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The goods list inside the category product list, its sort, filters, hearts and compare mode. */
@RunWith(RobolectricTestRunner::class)
class GoodsListTest {

    @Before
    fun startApp() = ShopHost.start()

    /**
     * JUnit runs this after every test, whether it passed or failed.
     */
    @After
    fun closeScreens() = ShopHost.closeAll()

    /**
     * The category product list as a category tap opens it: on the Search tab, or in compare mode
     * on the add-product page that the Compare tab's add button opens.
     */
    private fun openCategory(title: String, compare: Boolean = false): Activity {
        // In compare mode the categories sit on a newly started activity, so its decor view is
        // searched; otherwise the Search tab fragment's view holds them.
        val categories = if (compare) {
            ShopHost.host(MainTab.COMPARE).requireView().findViewById<View>(R.id.p0).performClick()
            startedActivity().window.decorView
        } else ShopHost.host(MainTab.SEARCH).requireView()
        // Categories arrive asynchronously, so the title must be on screen before it can be
        // clicked.
        waitFor { ShopHost.viewWithText(categories, title) != null }
        clickText(categories, title)
        // The category click starts the product list activity, which the caller receives.
        return startedActivity()
    }

    /**
     * The !! makes a row without a skuId fail the test right here.
     */
    private fun goods(page: Activity): List<String> =
        items(page.findViewById(R.id.j2)).map { (it as GoodsModel).skuId!! }

    private fun row(page: Activity, skuId: String): View {
        val list = page.findViewById<RecyclerView>(R.id.j2)
        val position = goods(page).indexOf(skuId)
        // Scrolling first gives a row far down the list a view holder; the wait covers the layout
        // pass that creates it.
        list.scrollToPosition(position)
        waitFor { list.findViewHolderForAdapterPosition(position) != null }
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    @Test
    fun categoryGoodsArePagedAndSortedByHotOrNew() {
        val page = openCategory("笔记本电脑")
        // The category's default order of six goods.
        waitFor { goods(page) == listOf("s201", "s202", "s204", "s203", "s205", "s206") }
        // the request the list sends: the first page (0), 20 a page, the category as categoryId
        val list = (page as FragmentActivity).supportFragmentManager.findFragmentById(R.id.fragment_container)!!
        // getDeclaredMethod plus isAccessible lets the test call this even when it is not public.
        val params = list.javaClass.getDeclaredMethod("getSearchParams").apply { isAccessible = true }.invoke(list) as SearchParamsModel
        assertEquals(listOf(0, 20, "c2"), listOf(params.page, params.size, params.categoryId))
        // one page holds the whole category: no more to load
        val adapter = page.findViewById<RecyclerView>(R.id.j2).adapter as BaseQuickAdapter<*, *>
        assertEquals(LoadMoreStatus.End, adapter.loadMoreModule.loadMoreStatus)
        // pictures come as whole addresses, which the image loader can fetch
        assertEquals(ShopHost.server.baseUrl + "img/sku/s201.png", (items(page.findViewById(R.id.j2))[0] as GoodsModel).itemPic)

        clickText(page.window.decorView, "热门")
        // The sort chip opens a dialog, and the option is clicked inside that dialog's root, found
        // by the option's own text.
        clickText(dialogRoot(page, "新品"), "新品")
        // Choosing the new option re-sorts the same six goods, and the chip row then shows the
        // chosen label.
        waitFor { goods(page) == listOf("s205", "s201", "s204", "s202", "s203", "s206") }
        assertTrue(texts(page.findViewById(R.id.n2)).contains("新品"))
    }

    @Test
    fun parameterPopupAndFilterPanelNarrowTheList() {
        val page = openCategory("笔记本电脑")
        // Goods and filter chips both have to be present before a chip can be clicked.
        waitFor { goods(page).size == 6 && texts(page.findViewById(R.id.n2)).contains("内存") }

        // a parameter chip opens its popup with the options from category/filterOptions
        clickText(page.findViewById(R.id.n2), "内存")
        // The popup is located by its title text.
        val popup = dialogRoot(page, "筛选 / 内存")
        assertTrue(texts(popup).containsAll(listOf("8GB", "16GB", "32GB")))
        clickText(popup, "16GB")
        clickText(popup, "确定")
        // Confirming 16GB narrows the six goods to two.
        waitFor { goods(page) == listOf("s201", "s203") }
        assertTrue(texts(page.findViewById(R.id.n2)).contains("16GB"))

        // the filter panel: price range and the category's parameter groups
        settle()
        clickText(page.findViewById(R.id.n2), "筛选")
        val panel = dialogRoot(page, "价格区间(元)")
        waitFor { texts(panel).containsAll(listOf("内存", "屏幕尺寸", "硬盘容量")) }
        // the loading spinner goes once the options are in
        waitFor { AppHost.windows(page).size == 2 }
        // Field m takes the minimum and l the maximum, so a minimum of 5000 against a maximum of
        // 3000 is refused.
        panel.findViewById<EditText>(R.id.m).setText("5000")
        panel.findViewById<EditText>(R.id.l).setText("3000")
        clickText(panel, "确定")
        assertTrue(ShopHost.toastShown("最小金额不能大于最大金额"))
        // Clearing the maximum leaves only a lower bound of 5000, which keeps one product.
        panel.findViewById<EditText>(R.id.l).setText("")
        settle()
        clickText(panel, "确定")
        waitFor { goods(page) == listOf("s203") }
    }

    @Test
    fun aPopupClosedWithoutConfirmLeavesTheFilterAsItWas() {
        val page = openCategory("笔记本电脑")
        waitFor { goods(page).size == 6 && texts(page.findViewById(R.id.n2)).contains("内存") }
        clickText(page.findViewById(R.id.n2), "内存")
        val popup = dialogRoot(page, "筛选 / 内存")
        clickText(popup, "32GB")
        // away and back before closing: the filter as it was when the popup opened still comes back
        ShopHost.backgroundAndBack(page)
        // The popup is closed by clicking the parent of its s0 view, not through its confirm
        // button.
        popup.findViewById<View>(R.id.s0).let { (it.parent as View).performClick() }
        // Done once the popup title is gone and only the activity's own window remains.
        waitFor { ShopHost.viewWithText(page.window.decorView, "筛选 / 内存") == null && AppHost.windows(page).size == 1 }
        val list = (page as FragmentActivity).supportFragmentManager.findFragmentById(R.id.fragment_container)!!
        // No price filter was applied, so getFilterPrice returns null.
        assertEquals(null, list.javaClass.getMethod("getFilterPrice").invoke(list))
        settle()
        // All six goods remain and the chip still reads 内存 rather than the unconfirmed 32GB.
        assertEquals(6, goods(page).size)
        assertTrue(texts(page.findViewById(R.id.n2)).contains("内存"))
    }

    @Test
    fun heartsAndCompareModeReachTheServer() {
        ShopHost.login("13800000601")
        // Compare mode is opened because the rows' top_bar add control is used below.
        val page = openCategory("手机", compare = true)
        waitFor { goods(page) == listOf("s101", "s102", "s103", "s104", "s105") }
        val api = BaseViewModel().getApiService()

        // Tapping a row's thumb toggles its favourite; the server's favourites are polled until
        // they hold only s102.
        row(page, "s102").findViewById<View>(R.id.thumb).performClick()
        waitFor {
            answer(api.getMyFavorites(MyCollectionRequestModel(lastId = "")).requestData<ListData<MyCollectionListModel>, ListData<MyCollectionListModel>>(null))!!
                .list.map { it.skuId } == listOf("s102")
        }

        // add to the compare list: at most 4
        listOf("s101", "s102", "s103", "s104").forEach {
            row(page, it).findViewById<View>(R.id.top_bar).performClick()
            // Settling after each add lets the next click see the updated count.
            settle()
        }
        val bar = page.findViewById<View>(R.id.v)
        assertTrue(texts(bar).contains("开始对比(4/4)"))
        // A fifth add is refused with a toast, and the server list stays at four.
        row(page, "s105").findViewById<View>(R.id.top_bar).performClick()
        assertTrue(ShopHost.toastShown("最多可添加4个商品"))
        assertEquals(4, compareList().size)

        // removing from the floating bar removes it on the server
        bar.findViewById<View>(R.id.A0).performClick()
        settle()
        // The remaining list shows that this button removed s101, the first entry.
        assertTrue(texts(bar).contains("开始对比(3/4)"))
        assertEquals(listOf("s102", "s103", "s104"), compareList())
    }

    /**
     * Queries the server directly, so the check reflects what was stored rather than what the
     * screen shows.
     */
    private fun compareList(): List<String?> =
        answer(BaseViewModel().getApiService().getCompareList().requestData<ListData<ContrastModel>, ListData<ContrastModel>>(null))!!
            .list.map { it.skuId }
}
