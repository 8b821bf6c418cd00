/*
 * Lazily loaded fragment showing a paged list of already-launched products with pull-to-refresh.
 * The presenter owns the refresh layout and skeleton, and its callbacks route refresh and
 * load-more back into loadData. loadData asks the ViewModel for a page keyed by lastId and
 * firstItem. Each appended page then updates that cursor through onDataAppended.
 * setupRefreshLayout must have run before a refresh, because the skeleton builder it assigns is
 * used by fillPlaceholders.
 */
package app.newproduct.already

import com.chad.library.adapter.base.BaseQuickAdapter
import android.view.View
import app.base.BaseLazyFragment
import app.ui.binding.RefreshRecyclerBinding as FragmentNewProductAlreadyBinding
import com.bh.gpcs.model.AlreadyModel
import com.bh.gpcs.view.utils.UrlOpener
import com.framework.lib_network.remote.ListData
import request.toObservable
import util.StringUtils

class AlreadyFragment : BaseLazyFragment<FragmentNewProductAlreadyBinding, AlreadyListViewModel>(
    FragmentNewProductAlreadyBinding::inflate,
    AlreadyListViewModel::class.java
) {
    /**
     * Paging cursor sent with each request; an empty string asks for the first page.
     */
    var lastId = ""
    /**
     * Last item of the latest appended page, passed to fetchList as its firstItem.
     */
    var firstItem: AlreadyModel? = null
    private val adapter: AlreadyAdapter by lazy { createAdapter() }
    /**
     * The presenter captures binding when first accessed, so it must not be touched before the
     * view binding exists.
     */
    private val listPresenter: AlreadyListPresenter by lazy { createListPresenter() }

    private fun createAdapter(): AlreadyAdapter = AlreadyAdapter()

    private fun createListPresenter(): AlreadyListPresenter {
        return AlreadyListPresenter(
            binding = binding,
            adapter = adapter,
            onRefresh = { onRefreshRequested() },
            onLoadMore = { onLoadMoreRequested() },
            onDataAdded = { data -> onDataAppended(data) }
        )
    }

    private fun onRefreshRequested() = loadData(true)

    private fun onLoadMoreRequested() = loadData(false)

    /**
     * Reached only with non-null pages, because the presenter drops null data. A null lastId is
     * stored as an empty string.
     */
    private fun onDataAppended(data: ListData<AlreadyModel>) {
        lastId = data.lastId.orEmpty()
        firstItem = data.list.lastOrNull()
    }

    /**
     * A refresh clears the controller's page, swaps in skeleton placeholder rows and resets both
     * cursors, so the request starts from the top. Load-more keeps the cursors from the last
     * appended page.
     */
    private fun loadData(refresh: Boolean) {
        if (refresh) {
            listPresenter.resetStatusView()
            listPresenter.fillPlaceholders()
            lastId = ""
            firstItem = null
        }
        // A successful result goes to the status view with the empty-list message, and an error
        // shows its message or a fallback text. The complete callback hides the skeleton.
        viewModel.fetchList(firstItem, lastId).toObservable(this)
            .onSuccess { data -> onLoadSuccess(data) }
            .onError { message -> onLoadError(message) }
            .onComplete { onLoadFinished() }
            .subscribe()
    }

    private fun onLoadSuccess(data: ListData<AlreadyModel>?) {
        listPresenter.statusView?.showData(data, "暂无上市新品")
    }

    private fun onLoadError(message: String?) {
        listPresenter.statusView?.showError(
            message ?: "服务器繁忙，请稍后再试"
        )
    }

    private fun onLoadFinished() {
        listPresenter.hideLoading()
    }

    override fun onLazyLoad() {
        loadData(true)
    }

    override fun initData() {
        adapter.setOnItemClickListener { baseAdapter, _, position -> onItemClick(baseAdapter, position) }
    }

    override fun initView(contentView: View) {
        listPresenter.setupRefreshLayout(requireContext())
    }

    private fun onItemClick(targetAdapter: BaseQuickAdapter<*, *>, position: Int) {
        // The cast relies on the adapter holding only AlreadyModel rows.
        val data = targetAdapter.data[position] as AlreadyModel
        // logUrl is called only for a non-null URL; openUrl receives it even when null.
        data.itemDetailUrl?.let { StringUtils.logUrl(it) }
        UrlOpener.openUrl(requireContext(), data.itemDetailUrl)
    }

    private fun resetScrollPosition() {
        // Jumping to position 2 first means the smooth scroll only ever animates across the last
        // two rows, however far down the list was.
        binding.rView.scrollToPosition(2)
        binding.rView.smoothScrollToPosition(0)
    }

    fun reloadIfAttached() {
        // Loading touches the binding and presenter, so it is skipped until the view has been
        // created.
        if (!isViewCreated()) return
        loadData(true)
    }

    fun scrollToTopIfNotEmpty() {
        // Empty lists are skipped. The post defers the scroll until after pending layout work.
        if (adapter.data.isNotEmpty()) {
            binding.rView.post { resetScrollPosition() }
        }
    }
}
