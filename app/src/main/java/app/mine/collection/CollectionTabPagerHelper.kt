/*
 * Builds a two-page ViewPager2 behind a TabLayout and keeps the tab text styles, the indicator
 * view and the shared currentPage in step, reporting each change through onTabSelected. Call
 * initialize first: it creates new fragments and an adapter, attaches the mediator, and then
 * registers the tab and page listeners. The mediator sets initialized once it has built the second
 * tab. Until then, refreshFragment runs initialize instead of refreshing.
 */
package app.mine.collection

import android.view.LayoutInflater
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.widget.ViewPager2
import app.mycollection.MyCollectionFragment
import app.ui.binding.FragmentMineBinding as ActivityCollectionBinding
import browsehistory.BrowseFootprintsFragment
import com.bh.gpcs.R
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

class CollectionTabPagerHelper(
    private val activity: FragmentActivity,
    private val binding: ActivityCollectionBinding,
    private val onTabSelected: ((position: Int, animate: Boolean) -> Unit)? = null
) {
    /**
     * Set only by the mediator's tab configuration block; refreshFragment checks it to decide
     * between initializing and refreshing.
     */
    private var initialized = false
    private var adapter: CollectionPagerAdapter? = null
    /**
     * Holds the same list given to the adapter, so refreshFragment can call into the live fragment
     * instances.
     */
    private var fragments: List<Fragment>? = null
    /**
     * Written by both the page callback and the tab listener, and restored onto the pager whenever
     * setupViewPager rebuilds it.
     */
    private var currentPage = 0// 当前页面索引

    // ViewPager2 的页面监听器
    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            currentPage = position
            // Calling selectTab on a tab that is already selected would fire onTabReselected,
            // which reports with animate=true, so the tab is selected only when it differs.
            if (binding.tabLayout.selectedTabPosition != position) {
                binding.tabLayout.selectTab(binding.tabLayout.getTabAt(position))
            }
            notifyTabChanged(position, false) // 回调状态变更
        }
    }


    // Tab标题配置
    private val tabTitles = listOf("我的收藏", "浏览足迹")
    /**
     * The adapter must be set before the mediator attaches, because TabLayoutMediator.attach
     * throws if the ViewPager2 has no adapter.
     */
    fun initialize() {
        setupViewPager()
        attachTabMediator()
        bindTabListener()

        // 初始状态同步
        notifyTabChanged(currentPage, false)
    }
    private fun attachTabMediator() {
        // The mediator runs this block once for each page, giving every tab an inflated TextView
        // as its custom view.
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            val tabView = LayoutInflater.from(activity)
                .inflate(R.layout.g0, null, false) as? TextView

            tabView?.apply {
                text = tabTitles[position] // 从配置数组设置标题
            }

            // 初始化选中状态的Typeface
            if (position == 0) { // 默认第一个选中
                tabView?.setTextAppearance(R.style.e)
            } else {
                tabView?.setTextAppearance(R.style.f) // 未选中状态
            }
            tab.customView = tabView
            // Both tabs exist once position 1 has been configured.
            if (position == 1) { // 第二个页面初始化后标记
                initialized = true
            }
        }.attach()
    }
    fun getCurrentTitle(): String {
        // An index outside the title list gives no title instead of throwing.
        return if (currentPage !in tabTitles.indices) "" else tabTitles[currentPage]
    }
    /**
     * The old callback and adapter are detached first, so a rebuild does not register the callback
     * twice. Each call creates new fragment instances. Any exception is caught and ignored.
     */
    internal fun setupViewPager() {
        try {
            binding.viewPager.unregisterOnPageChangeCallback(pageChangeCallback)
            binding.viewPager.adapter = null

            adapter = null
            adapter = CollectionPagerAdapter(
                activity,
                mutableListOf(
                    MyCollectionFragment(),   // 第一个Fragment
                    BrowseFootprintsFragment()  // 第二个Fragment
                ).also { fragments = it }
            )
            binding.viewPager.adapter = adapter

            // 禁用滑动
            binding.viewPager.isUserInputEnabled = false

            // 设置初始页面
            binding.viewPager.setCurrentItem(currentPage)
        } catch ( e: Exception) {
        }
    }

    private fun notifyTabChanged(position: Int, animate: Boolean) {
        // Only positions 0 and 1 reach the callback.
        if (position in tabTitles.indices) {  // 保持与tabTitles同步
            onTabSelected?.invoke(position, animate)
        }
    }


    /**
     * The default of -1, or null, falls to the else branch and refreshes every fragment, while 0
     * or 1 refreshes only that fragment. Before initialization, the call only initializes and
     * returns.
     */
    fun refreshFragment(index: Int? = -1) {
        if (!initialized) {
            initialize()
            return
        }
        when (index) {
            0 -> {
                val collectionFragment = fragments?.get(0)
                // The type check keeps the refresh call limited to the matching fragment class.
                if (collectionFragment is MyCollectionFragment) {
                    collectionFragment.refreshLoginView()
                }
            }
            1 -> {
                val browseFragment = fragments?.get(1)
                if (browseFragment is BrowseFootprintsFragment) {
                    browseFragment.refreshState()
                }
            }
            else -> {
                fragments?.forEach { fragment ->
                    when (fragment) {
                        is MyCollectionFragment -> fragment.refreshLoginView()
                        is BrowseFootprintsFragment -> fragment.refreshState()
                    }
                }
            }
        }

    }
    private fun bindTabListener() {
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // The cast relies on the custom view that the mediator set for each tab.
                val textView = tab.customView as TextView
                textView.setTextAppearance(R.style.e) // 选中状态字体
                // currentPage is updated before notifying, so getCurrentTitle already returns the
                // new title inside the callback.
                currentPage = tab.position
                notifyTabChanged(currentPage, false)
                moveIndicator(tab.position, true) // 强制刷新指示器
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                val textView = tab.customView as TextView
                textView.setTextAppearance(R.style.f) // 未选中状态字体
            }

            // A reselection passes animate=true, which lets callers tell it apart from a normal
            // selection.
            override fun onTabReselected(tab: TabLayout.Tab) {
                currentPage = tab.position
                notifyTabChanged(currentPage, true)
            }
        })

        // 注册页面监听
        binding.viewPager.registerOnPageChangeCallback(pageChangeCallback)
    }
    private fun selectTab(position: Int) {
        // 有效性检查
        if (position in tabTitles.indices && position != currentPage) {
            binding.viewPager.setCurrentItem(position)
            binding.tabLayout.selectTab(binding.tabLayout.getTabAt(position))
        }
    }

    private fun moveIndicator(targetPosition: Int, animated: Boolean = false) {
        // 获取目标Tab的精确位置
        val targetTab = binding.tabLayout.getTabAt(targetPosition)
        // Returns when the tab or its view does not exist yet.
        val tabView = targetTab?.view ?: return

        // 计算目标位置中心点
        val targetCenterX = tabView.left + (tabView.width / 2)

        // 指示器中心对齐目标中心点所需的平移量
        val translationX = targetCenterX - binding.indicator.width / 2

        // The animated move takes 100 ms. Otherwise the indicator jumps at once.
        if (animated) {
            binding.indicator.animate()
                .translationX(translationX.toFloat())
                .setDuration(100)
                .start()
        } else {
            binding.indicator.translationX = translationX.toFloat()
        }
    }
}
