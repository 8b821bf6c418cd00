/*
 * Hosts the two-tab product pager and hands building and refreshing of it to a lazily created
 * NewProductTabPagerHelper. The first lazy load calls refreshPage(true), which sets the tabs up.
 * Each later return to visibility goes through onLazyLoadSkipped, which rebuilds the pager if
 * pendingRefresh is set and reloads content only after more than a minute away.
 */
package ui.newproduct

import android.view.View
import app.base.BaseVisibleFragment
import app.extension.dpToPx
import app.extension.setMarginTop
import app.ui.binding.TabPagerBinding
import com.gyf.immersionbar.ImmersionBar

class NewProductFragment : BaseVisibleFragment<TabPagerBinding, ProductMeta>(
    bindingInflater = { inflater, container, attach -> TabPagerBinding.inflate(inflater, container, attach) },
    viewModelClass = ProductMeta::class.java
) {
    companion object {
        // When set, the pager is rebuilt the next time the page becomes visible again.
        var pendingRefresh: Boolean = false
    }

    // Lazy, so requireActivity() and binding are read at first use, after the view exists; the
    // helper gets no tab-select listener.
    private val helperLazy = lazy {
        NewProductTabPagerHelper(
            activity = requireActivity(),
            binding = binding
        )
    }

    private val helper get() = helperLazy.value

    fun refreshPage(isRefresh: Boolean) {
        when {
            isRefresh -> helper.refreshFragment()
        }
    }

    override fun onViewCreated2() {
        super.onViewCreated2()
        // The tab row's top margin is the status-bar height plus 12dp.
        binding.contentLayout.setMarginTop(ImmersionBar.getStatusBarHeight(this) + requireContext().dpToPx(12f))

    }

    override fun initView(view: View) {

    }

    override fun initData() {

    }

    override fun onLazyLoad() {
        refreshPage(true)
    }

    override fun onLazyLoadSkipped(elapsedMs: Long) {
        super.onLazyLoadSkipped(elapsedMs)
        // pendingRefresh lives in the companion object, so all instances share it; it is cleared
        // before rebuilding, so one set causes one rebuild.
        if (pendingRefresh) {
            pendingRefresh = false
            helper.setupViewPager()
        }
        // For example, elapsedMs 90000 exceeds 60000 and reloads, while 30000 passes false and
        // does nothing.
        refreshPage(elapsedMs > 60 * 1000L)
    }

    fun reloadCurrentFragment() {
        helper.refreshCurrentFragment()
    }

}
