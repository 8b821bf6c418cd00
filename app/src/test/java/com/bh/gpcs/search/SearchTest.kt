/*
 * Drives the Search tab through ShopHost, which starts before each test and closes every screen
 * after it. The category grid opens a category's goods. A keyword search opens the result page and
 * builds a newest-first history, which a confirm dialog can clear. The history model keeps at most
 * twenty keywords, moves a repeat to the top, and a new model reads them back in the same order.
 */
package com.bh.gpcs.search

import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import app.search.transition.SearchTransitionAdapter
import app.search.transition.SearchTransitionViewModel
import app.ui.MmkvUtil
import com.bh.gpcs.R
import com.bh.gpcs.model.CategoryListModel
import com.bh.gpcs.model.GoodsModel
import com.bh.gpcs.model.SearchResultCategoryModel
import com.bh.gpcs.testing.ShopHost
import com.bh.gpcs.testing.ShopHost.clickText
import com.bh.gpcs.testing.ShopHost.items
import com.bh.gpcs.testing.ShopHost.startedActivity
import com.bh.gpcs.testing.ShopHost.texts
import com.bh.gpcs.testing.ShopHost.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tab.MainTab

/** Jobs 4 and 5: the Search tab's category grid, the search page with its history, the result page. */
@RunWith(RobolectricTestRunner::class)
class SearchTest {

    @Before
    fun startApp() = ShopHost.start()

    @After
    fun closeScreens() = ShopHost.closeAll()

    @Test
    fun searchTabGridOpensTheCategoryProductList() {
        val tab = ShopHost.host(MainTab.SEARCH)
        val grid = tab.requireView().findViewById<RecyclerView>(R.id.Z1)
        // The check waits until the grid holds exactly these five categories in this order.
        waitFor { items(grid).map { (it as CategoryListModel).categoryName } == listOf("手机", "笔记本电脑", "耳机", "电视", "冰箱") }

        clickText(tab.requireView(), "耳机")
        val page = startedActivity()
        assertTrue(texts(page.window.decorView).contains("耳机"))
        val goods = page.findViewById<RecyclerView>(R.id.j2)
        waitFor { items(goods).size == 6 }
        assertTrue(items(goods).all { (it as GoodsModel).skuId!!.startsWith("s3") })
    }

    @Test
    fun searchKeepsHistoryNewestFirstAndShowsMatchingCategories() {
        val tab = ShopHost.host(MainTab.SEARCH)
        tab.requireView().findViewById<View>(R.id.V0).performClick()
        val search = startedActivity()
        val input = search.findViewById<EditText>(R.id.o)

        // an empty keyword is refused
        search.findViewById<View>(R.id.b0).performClick()
        assertTrue(ShopHost.toastShown("请输入你想找的产品"))

        input.setText("降噪")
        // Fires the editor's search action, the same path as pressing search on the soft keyboard.
        input.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH)
        val result = startedActivity()
        val chips = result.findViewById<RecyclerView>(R.id.i2)
        // one matching category: its header instead of the chips, and its goods below
        waitFor { texts(result.window.decorView).contains("耳机") }
        val goods = result.findViewById<RecyclerView>(R.id.j2)
        waitFor { items(goods).isNotEmpty() }
        assertTrue(items(goods).all { (it as GoodsModel).itemTitle!!.contains("降噪") })
        // The chip list stays hidden because only one category matched.
        assertEquals(View.GONE, chips.visibility)

        input.setText("4K")
        input.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH)
        startedActivity()
        val history = search.findViewById<RecyclerView>(R.id.l2)
        // The search page still lists the history behind the result pages, with the latest keyword
        // first.
        waitFor { texts(history) == listOf("4K", "降噪") }

        // clearing asks first, then empties the list and what is kept
        search.findViewById<View>(R.id.H).performClick()
        clickText(ShopHost.dialogRoot(search, "确定要清空历史记录吗？"), "确定")
        waitFor { search.findViewById<View>(R.id.t0).visibility == View.VISIBLE }
        // The stored history under key_search_record_list is emptied as well and reads back as an
        // empty string.
        assertEquals("", MmkvUtil.getInstance().getString("key_search_record_list"))
    }

    @Test
    fun historyKeepsTheTwentyNewestAndMovesARepeatToTheTop() {
        val adapter = SearchTransitionAdapter()
        val model = SearchTransitionViewModel()
        (1..21).forEach { model.addKeyword("k$it", adapter) }
        model.addKeyword("k5", adapter)
        // Expected order: k5 first, then k21 down to k2 without k5, twenty titles in all (1 + 19).
        val expected = listOf("k5") + (21 downTo 2).map { "k$it" }.filter { it != "k5" }
        assertEquals(expected, adapter.data.map { it.title })
        // what is kept is read back the same way on the next visit
        assertEquals(expected, SearchTransitionViewModel().records.map { it.title })
    }
}
