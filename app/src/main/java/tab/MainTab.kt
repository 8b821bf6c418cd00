package tab

import androidx.fragment.app.Fragment
import app.homelist.HomeFragment
import app.search.SearchCategoryFragment
import app.ui.mine.MineFragment
import compare.CompareFragment
import ui.newproduct.NewProductFragment

/**
 * The main screen's bottom tabs, in MainBottomNavView's order. A tab's fragment is added under
 * its simple class name.
 */
enum class MainTab(val value: Int, private val fragment: Class<out Fragment>) {
    HOME(0, HomeFragment::class.java),
    SEARCH(1, SearchCategoryFragment::class.java),
    COMPARE(2, CompareFragment::class.java),
    NEW_PRODUCT(3, NewProductFragment::class.java),
    MINE(4, MineFragment::class.java);

    val index: Int
        get() = value

    fun index(): Int = value

    fun fragmentClass(): Class<out Fragment> = fragment

    fun fragmentTag(): String = fragment.simpleName

    companion object {
        fun fromIndex(index: Int): MainTab = entries.firstOrNull { it.value == index } ?: HOME
    }
}
