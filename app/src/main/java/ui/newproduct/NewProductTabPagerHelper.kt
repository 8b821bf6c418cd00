/*
 * Builds a ViewPager2 with two fragments and links it to a TabLayout of custom TextView tabs.
 * setupTabs sets the adapter, then the mediator, then the tab listener and page callback, in that
 * order. The refresh methods call setupTabs instead of refreshing until customizeTab has bound the
 * second tab. currentPosition is shared state, updated by tab selection and by page swipes, which
 * keep each other in sync. It drives title lookup, scroll-to-top and restoring the page after the
 * pager is rebuilt.
 */
package ui.newproduct

import android.view.LayoutInflater
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.widget.ViewPager2
import app.coming.ComingFragment
import app.mine.collection.CollectionPagerAdapter
import app.newproduct.already.AlreadyFragment
import app.ui.binding.TabPagerBinding
import com.bh.gpcs.R
import com.bh.gpcs.view.utils.applyRegularTypeface
import com.bh.gpcs.view.utils.applySemiBoldTypeface
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

class NewProductTabPagerHelper(
    private val activity: FragmentActivity,
    private val binding: TabPagerBinding,
    private val tabSelectListener: ((Int, Boolean) -> Unit)? = null,
) {
    private var pagerAdapter: CollectionPagerAdapter? = null
    /**
     * Set only by customizeTab when the tab at position 1 is configured; it gates both refresh
     * methods.
     */
    var secondTabBound = false
    var fragments: List<Fragment>? = null
    private var currentPosition = 0

    private val titles = listOf("上市新品", "即将发布")

    /**
     * Selects the tab only when it differs from the swiped page, so the tab and the page stay in
     * step.
     */
    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            currentPosition = position
            if (binding.tabLayout.selectedTabPosition != position) {
                binding.tabLayout.selectTab(binding.tabLayout.getTabAt(position))
            }
            invokeTabCallback(position, false)
        }
    }

    private fun setupTabLayoutMediator() {
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            customizeTab(tab, position)
        }.attach()
    }

    fun refreshCurrentFragment() {
        // Before the tabs exist, the call performs setup instead of scrolling.
        if (!secondTabBound) {
            setupTabs()
            return
        }
        when (currentPosition) {
            // Index 0 is AlreadyFragment and index 1 is ComingFragment, matching the list built in
            // setupViewPager.
            0 -> (fragments?.get(0) as? AlreadyFragment)?.scrollToTopIfNotEmpty()
            else -> (fragments?.get(1) as? ComingFragment)?.scrollToTop()
        }
    }

    fun getCurrentTitle(): String {
        // Returns "" for a position outside the two titles.
        return if (currentPosition in titles.indices) titles[currentPosition] else ""
    }

    private fun setupTabs() {
        setupViewPager()
        setupTabLayoutMediator()
        setupTabListener()
        invokeTabCallback(currentPosition, false)
    }

    internal fun setupViewPager() {
        try {
            // Detaches the page callback while the adapter is swapped; only setupTabListener
            // registers it again.
            binding.viewPager.unregisterOnPageChangeCallback(pageChangeCallback)

            binding.viewPager.adapter = null
            pagerAdapter = null
            fragments = mutableListOf(
                AlreadyFragment(),
                ComingFragment()
            )

            pagerAdapter = CollectionPagerAdapter(activity, fragments!!)
            binding.viewPager.adapter = pagerAdapter

            // currentPosition survives rebuilds, so the pager reopens on the last page.
            binding.viewPager.setCurrentItem(currentPosition)

        } catch (_: Exception) {
        }
    }

    private fun invokeTabCallback(position: Int, fromUser: Boolean) {
        if (position in titles.indices) {
            tabSelectListener?.invoke(position, fromUser)
        }
    }

    /**
     * The default -1 and null fall to the else branch, which refreshes both fragments.
     */
    fun refreshFragment(position: Int? = -1) {
        if (!secondTabBound) {
            setupTabs()
            return
        }
        when (position) {
            0 -> (fragments?.get(0) as? AlreadyFragment)?.reloadIfAttached()
            1 -> (fragments?.get(1) as? ComingFragment)?.flushComingIfVisible()
            else -> {
                fragments?.forEach { fragment ->
                    when (fragment) {
                        is AlreadyFragment -> fragment.reloadIfAttached()
                        is ComingFragment -> fragment.flushComingIfVisible()
                    }
                }
            }
        }
    }

    private fun setupTabListener() {
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // customView is the TextView installed by customizeTab.
                val textView = tab.customView as TextView
                textView.setTextAppearance(R.style.e)
                textView.applySemiBoldTypeface()
                currentPosition = tab.position
                invokeTabCallback(currentPosition, false)
                moveIndicator(tab.position, true)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                val textView = tab.customView as TextView
                textView.setTextAppearance(R.style.d)
                textView.applyRegularTypeface()
            }

            // Reselection reports fromUser as true, unlike selection and swipes.
            override fun onTabReselected(tab: TabLayout.Tab) {
                currentPosition = tab.position
                invokeTabCallback(currentPosition, true)
            }
        })

        binding.viewPager.registerOnPageChangeCallback(pageChangeCallback)

    }


    fun setCurrentTab(position: Int) {
        // Does nothing for an out-of-range position or for the page already shown.
        if (position in titles.indices && position != currentPosition) {
            binding.viewPager.currentItem = position
            binding.tabLayout.selectTab(binding.tabLayout.getTabAt(position))
        }
    }

    // Centers the indicator view horizontally under the tab at the given position.
    internal fun moveIndicator(position: Int, animate: Boolean = false) {
        val tab = binding.tabLayout.getTabAt(position) ?: return
        val tabView = tab.view ?: return
        // Integer math: for a tab with left 200 and width 100 and a toolbarLayout width of 40, 200
        // + 50 - 20 = 230.
        val targetX =
            tabView.left + tabView.width / 2 - binding.toolbarLayout.width / 2
        if (animate) {
            binding.toolbarLayout.animate()
                .translationX(targetX.toFloat())
                .setDuration(100L)
                .start()
        } else {
            binding.toolbarLayout.translationX = targetX.toFloat()
        }
    }

    private fun customizeTab(tab: TabLayout.Tab, position: Int) {
        val inflater = LayoutInflater.from(activity)
        val customView = inflater.inflate(R.layout.g0, null, false) as? TextView
        customView?.text = titles[position]
        customView?.setTextAppearance(R.style.d)

        // Tab 0 starts semi-bold, the face onTabSelected gives a selected tab.
        if (position == 0 && customView != null) {
            customView.applySemiBoldTypeface()
        }

        tab.customView = customView

        // The mediator calls this for each tab, and binding position 1 marks setup as complete.
        if (position == 1) {
            secondTabBound = true
        }
    }
}
