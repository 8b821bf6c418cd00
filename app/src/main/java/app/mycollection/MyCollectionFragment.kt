/*
 * Shows the logged-in user's favorites as a paged, pull-to-refresh list with swipe-to-unfavorite,
 * or a login prompt when logged out. A lazy load calls updateLoginView, which either reloads from
 * the first page or builds the prompt. CollectionListView drives refresh and load-more through
 * callbacks into loadData and reports the paging cursor back into lastId. Unfavoriting removes the
 * row locally and sets refresh flags on the home and footprints screens.
 */
package app.mycollection

import android.content.res.Configuration
import android.view.View
import account.ResultCallback
import app.base.BaseLazyFragment
import app.extension.setSingleClickListener
import app.extension.setVisibleOrGone
import app.homelist.HomeFragment
import app.login.LoginManager
import app.ui.mine.MineFragment
import browsehistory.BrowseFootprintsFragment
import app.ui.binding.RefreshHeaderListBinding as FragmentMyCollectionBinding
import com.bh.gpcs.model.MyCollectionListModel
import com.bh.gpcs.model.MyCollectionRequestModel
import com.bh.gpcs.model.ToggleFavoriteRequestModel
import com.bh.gpcs.view.utils.CacheInfUtil
import com.bh.gpcs.view.utils.ToastUtil
import com.bh.gpcs.view.utils.UrlOpener
import com.mcxtzhang.swipemenulib.SwipeMenuLayout
import request.toObservable

class MyCollectionFragment : BaseLazyFragment<FragmentMyCollectionBinding, CollectionViewModel>(FragmentMyCollectionBinding::inflate, CollectionViewModel::class.java) {
    companion object {
        /**
         * Checked when a lazy load is skipped. It is cleared whenever updateLoginView runs with a
         * created view.
         */
        var needsRefresh: Boolean = false
    }

    /**
     * Resets the helper, then hands the pager null data so that it shows the empty-state message.
     */
    fun showEmpty() {
        listHelper?.refresh()
        listHelper?.pager?.showData(null, "暂无收藏内容")
    }

    /**
     * Stays null until initView calls initListHelper, so every use is null-safe.
     */
    private var listHelper: CollectionListView? = null

    fun initListHelper() {
        // The trailing lambdas handle refresh (a full reload), load-more (continue from the
        // cursor), and storing each page's lastId as the next cursor, with null turned into an
        // empty string.
        listHelper = CollectionListView(binding, MyCollectionAdapter(object : MyCollectionAdapter.Listener {
            override fun onSwipeMenuAction(adapter: MyCollectionAdapter, item: MyCollectionListModel, position: Int, swipeMenuLayout: SwipeMenuLayout) {
                // Sends the toggle request with the sku id and the price as text. Only on success
                // is the swipe menu closed and the row removed, at the position captured when the
                // click happened.
                toObservable(viewModel.toggleFavorite(ToggleFavoriteRequestModel(item.skuId ?: "", "${item.price ?: 0}", 0)), this@MyCollectionFragment)
                    .onStart { viewModel.showLoading() }
                    .onSuccess {
                        viewModel.hideLoading()
                        swipeMenuLayout.quickClose()
                        ToastUtil.showShortToast("取消收藏")
                        adapter.removeAt(position)
                        // Removing the last row switches the list to its empty state.
                        if (adapter.data.size == 0) {
                            showEmpty()
                        }
                        // Marks the other screens so that they reload the next time they are
                        // shown.
                        BrowseFootprintsFragment.refreshPending = true
                        HomeFragment.shouldRefresh = true
                    }
                    .onError { viewModel.hideLoading() }
                    .execute()
            }

            override fun onItemClick(adapter: MyCollectionAdapter, item: MyCollectionListModel, position: Int, view: View) {
                // A null detail URL is passed as an empty string.
                UrlOpener.openUrl(requireContext(), item.detailUrl ?: "")
            }
        }), { loadData(true) }, { loadData(false) }, { lastId = it.lastId ?: "" })
        listHelper?.setup(requireContext())
    }

    fun refreshLoginView() {
        updateLoginView()
    }

    private fun updateLoginView() {
        // Returns before the view exists. Otherwise a logged-in user gets refresh enabled, the
        // header hidden and a scroll to the top before the full reload, while a logged-out user
        // gets the header turned into a login prompt.
        if (!isViewCreated()) return
        needsRefresh = false
        if (CacheInfUtil.getInstance().isLoggedIn()) {
            binding.refreshLayout.setEnableRefresh(true)
            binding.headerBinding.rootLayout.setVisibleOrGone(false)
            binding.recyclerView.scrollToPosition(0)
            loadData(true)
        } else {
            binding.refreshLayout.setEnableRefresh(false)
            binding.headerBinding.rootLayout.setVisibleOrGone(true)
            binding.headerBinding.titleText.setVisibleOrGone(true)
            binding.headerBinding.titleText.text = "请先登录"
            binding.headerBinding.subtitleText.text = "登录后可查看已收藏的产品"
            binding.headerBinding.valueText.setVisibleOrGone(true)
            binding.headerBinding.valueText.text = "立即登录"
            binding.headerBinding.valueText.setSingleClickListener {
                // The login result comes back through DialogResultCallback.
                LoginManager.getInstance().setCallback(DialogResultCallback(this)).startOneClickLogin()
            }
        }
    }

    /**
     * With clear set, the helper and cursor are reset so the request fetches the first page.
     * Without it, the stored lastId continues paging. Nothing is loaded while logged out.
     */
    private fun loadData(clear: Boolean) {
        if (!CacheInfUtil.getInstance().isLoggedIn()) return
        if (clear) {
            listHelper?.refresh()
            lastId = ""
            listHelper?.showLoading()
        }
        toObservable(viewModel.fetchCollectionList(MyCollectionRequestModel(lastId = lastId)), this)
            .onSuccess {
                listHelper?.pager?.showData(it, "暂无收藏内容")
            }
            .onError { listHelper?.pager?.showError(it ?: "服务器繁忙，请稍后再试") }
            .onEmpty { listHelper?.hideLoading() }
            .execute()
    }

    override fun initView(view: View) {
        initListHelper()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Rebuilds the helper with a new adapter. refreshLoginView then reloads from the first
        // page for a logged-in user.
        initListHelper()
        binding.root.requestLayout()
        refreshLoginView()
    }

    /**
     * Loading is deferred to onLazyLoad.
     */
    override fun initData() = Unit

    override fun onLazyLoad() {
        updateLoginView()
    }

    override fun onLazyLoadSkipped(time: Long) {
        super.onLazyLoadSkipped(time)
        // A skipped lazy load reloads only when another screen has set needsRefresh.
        if (needsRefresh) {
            updateLoginView()
        }
    }

    /**
     * Paging cursor sent with each request, where an empty string requests the first page.
     */
    private var lastId: String = ""

    class DialogResultCallback(private val fragment: MyCollectionFragment) : ResultCallback {
        override fun onResult(resultCode: Int, data: Any?) {
            // On -1, the value of Activity.RESULT_OK, user info is refreshed, but only if the
            // parent is a MineFragment.
            if (resultCode == -1) {
                (fragment.parentFragment as? MineFragment)?.refreshUserInfo(false)
            }
        }
    }
}
