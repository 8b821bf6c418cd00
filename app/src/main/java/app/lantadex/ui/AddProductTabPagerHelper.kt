/*
 * Builds a two-page pager, with a collection page and a recent-browsing page, and links it to a
 * TabLayout through TabLayoutMediator. Tab and page changes are reported to the optional
 * tabSelectListener. setup must run first: it builds the adapter, attaches the mediator, registers
 * the tab and page listeners, then reports the starting position and places the indicator
 * container after layout. currentPosition is shared by the tab listener, the page callback and
 * selectTab. The later public methods forward refresh, checklist and offset calls to the fragment
 * instances in fragments, and they do nothing while fragments is still null.
 */
package app.lantadex.ui

import android.view.LayoutInflater
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.widget.ViewPager2
import addproduct.collection.AddProductCollectionFragment
import app.history.FootprintsFragment
import app.mine.collection.CollectionPagerAdapter
import app.ui.binding.HomeTabsBinding
import com.bh.gpcs.R
import com.bh.gpcs.model.ContrastModel
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

/**
 * 添加商品页的 Tab + ViewPager2 管理器。
 */
class AddProductTabPagerHelper(
    private val activity: FragmentActivity,
    private val binding: HomeTabsBinding,
    private val tabSelectListener: ((Int, Boolean) -> Unit)? = null
) {

    private val titles = arrayListOf("我的收藏", "最近浏览")
    private var adapter: CollectionPagerAdapter? = null
    private var currentPosition = 0
    private var secondTabBound = false
    /**
     * These are the same instances the adapter shows, so later calls reach the live pages. Index 0
     * is AddProductCollectionFragment and index 1 is FootprintsFragment, matching titles.
     */
    private var fragments: List<Fragment>? = null

    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            currentPosition = position
            // The tab is selected only when it differs from the page. A selection already made on
            // the tab side is not repeated.
            if (binding.tabLayout.selectedTabPosition != position) {
                binding.tabLayout.selectTab(binding.tabLayout.getTabAt(position))
            }
            dispatchSelection(position, fromUser = false)
        }
    }

    fun setup() {
        setupAdapter()
        attachTabMediator()
        registerListeners()
        dispatchSelection(currentPosition, fromUser = false)
        // This is posted to the tab view so it runs after layout, when tabView.left, tabView.width
        // and the container width hold real measured values.
        binding.tabLayout.getTabAt(currentPosition)?.view?.post { moveIndicator(currentPosition, false) }
    }

    fun setupAdapter() {
        try {
            // The callback and the old adapter are detached before new fragments are built, so
            // this method can be called again over an existing pager.
            binding.viewPager.unregisterOnPageChangeCallback(pageChangeCallback)
            binding.viewPager.adapter = null
            adapter = null

            fragments = listOf(
                AddProductCollectionFragment(),
                FootprintsFragment()
            )

            adapter = CollectionPagerAdapter(activity, fragments!!)
            binding.viewPager.adapter = adapter
            // This restores the last known page on the new adapter.
            binding.viewPager.setCurrentItem(currentPosition)
        } catch (_: Exception) {
        }
    }

    private fun attachTabMediator() {
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            configureTab(tab, position)
        }.attach()
    }

    private fun configureTab(tab: TabLayout.Tab, position: Int) {
        // The view is inflated with no parent. If the root is not a TextView, the tab gets no
        // custom view.
        val view = LayoutInflater.from(activity).inflate(R.layout.item_tab_text, null, false) as? TextView
        view?.text = titles[position]
        // Page 0 starts with the selected style because it is the default page.
        if (position == 0) {
            view?.setTextAppearance(R.style.TabTextSelected)
        } else {
            view?.setTextAppearance(R.style.TabTextNormal)
        }
        tab.customView = view

        if (position == 1) {
            secondTabBound = true
        }
    }

    private fun registerListeners() {
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            // Reselecting the current tab is the only path that reports fromUser as true.
            override fun onTabReselected(tab: TabLayout.Tab) {
                currentPosition = tab.position
                dispatchSelection(currentPosition, fromUser = true)
            }

            override fun onTabSelected(tab: TabLayout.Tab) {
                (tab.customView as TextView).setTextAppearance(R.style.TabTextSelected)
                currentPosition = tab.position
                // One tab click can reach tabSelectListener twice: once here, and once from
                // onPageSelected when the mediator moves the pager.
                dispatchSelection(currentPosition, fromUser = false)
                moveIndicator(tab.position, true)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                (tab.customView as TextView).setTextAppearance(R.style.TabTextNormal)
            }
        })
        binding.viewPager.registerOnPageChangeCallback(pageChangeCallback)
    }

    private fun dispatchSelection(position: Int, fromUser: Boolean) {
        // Positions outside the two titles are dropped before the listener sees them.
        if (position !in titles.indices) return
        tabSelectListener?.invoke(position, fromUser)
    }

    // 将指示条水平居中到指定 Tab 下方
    private fun moveIndicator(position: Int, animate: Boolean = false) {
        val tab = binding.tabLayout.getTabAt(position) ?: return
        val tabView = tab.view ?: return
        // The offset is the tab's centre minus half the container width. For example, left 200,
        // width 160 and container width 40 give 200 + 80 − 20 = 260 px.
        val offset = tabView.left + tabView.width / 2 - binding.container.width / 2
        if (animate) {
            // On tab selection the indicator slides for 100 ms. The call from setup jumps without
            // animation.
            binding.container.animate()
                .translationX(offset.toFloat())
                .setDuration(100)
                .start()
        } else {
            binding.container.translationX = offset.toFloat()
        }
    }

    /**
     * Returns an empty string when currentPosition is out of range.
     */
    fun getCurrentTitle(): String =
        if (currentPosition in titles.indices) titles[currentPosition] else ""

    /**
     * Starts a refresh load on both pages. It has no effect until setupAdapter has filled
     * fragments.
     */
    fun markFragmentsReady() {
        (fragments?.get(0) as? AddProductCollectionFragment)?.loadCollection(isRefresh = true)
        (fragments?.get(1) as? FootprintsFragment)?.loadFootprints(isRefresh = true)
    }

    fun clearPendingRequests() {
        (fragments?.get(0) as? AddProductCollectionFragment)?.let {
            // Each page's loading state is shown only when its refresher or controller is
            // non-null.
            it.refresher?.showLoading()
        }
        (fragments?.get(1) as? FootprintsFragment)?.let {
            it.controller?.showLoading()
        }
    }

    fun refreshSku(position: Int, skuId: String) {
        // Position 0 or 1 targets one page. Any other value, such as -1, removes the SKU from both
        // pages.
        when (position) {
            0 -> (fragments?.get(0) as? AddProductCollectionFragment)
                ?.uncheckSku(false, skuId)
            1 -> (fragments?.get(1) as? FootprintsFragment)
                ?.removeFromChecklist(false, skuId)
            else -> {
                (fragments?.get(0) as? AddProductCollectionFragment)
                    ?.uncheckSku(false, skuId)
                (fragments?.get(1) as? FootprintsFragment)
                    ?.removeFromChecklist(false, skuId)
            }
        }
    }

    /**
     * The collection page receives a mutable copy of the list and the footprints page receives it
     * unchanged. A null list is passed as null to both.
     */
    fun updateContrastList(list: List<ContrastModel>?) {
        (fragments?.get(0) as? AddProductCollectionFragment)
            ?.syncChecklist(list?.toMutableList())
        (fragments?.get(1) as? FootprintsFragment)
            ?.syncChecklistState(list)
    }

    fun setEditable(editable: Boolean) {
        (fragments?.get(0) as? AddProductCollectionFragment)?.setRefreshOffset(editable)
        (fragments?.get(1) as? FootprintsFragment)?.setFabOffset(editable)
    }

    fun selectTab(position: Int) {
        // Out-of-range positions and the current page are ignored. The listeners update
        // currentPosition once the pager and tab change.
        if (position in titles.indices && position != currentPosition) {
            binding.viewPager.currentItem = position
            binding.tabLayout.selectTab(binding.tabLayout.getTabAt(position))
        }
    }
}
