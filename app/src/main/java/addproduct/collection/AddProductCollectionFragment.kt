/*
 * Shows the user's collection list inside AddProductActivity and lets each item be sent to the
 * activity's floating compare list (floatList). initView builds a CollectionRefresher whose
 * refresh and load-more callbacks both call loadCollection. loadCollection requests one page
 * through the view model, passing the float list's current compareData so returned items arrive
 * already marked, and hands the result to the refresher's page loader. Each item's inChecklist
 * flag is kept in step with the float list by onAddClick, uncheckSku and syncChecklist.
 */
package addproduct.collection

import android.view.View
import app.base.BaseLazyFragment
import com.bh.gpcs.R
import app.ui.binding.RefreshListBinding as FragmentMyAddProductCollectionBinding
import app.ui.binding.ProfileBinding2
import com.bh.gpcs.model.ContrastModel
import com.bh.gpcs.model.MyCollectionListModel
import com.bh.gpcs.model.PKMyBrowseHistoryRequestModel
import com.bh.gpcs.ui.activities.add_product.AddProductActivity
import com.bh.gpcs.view.utils.findFirstWithIndexCopy
import com.bh.gpcs.view.utils.ToastUtil
import com.bh.gpcs.view.utils.UrlOpener
import request.toObservable

class AddProductCollectionFragment : BaseLazyFragment<FragmentMyAddProductCollectionBinding, AddProductCollectionViewModel>(
    FragmentMyAddProductCollectionBinding::inflate, AddProductCollectionViewModel::class.java
) {

    /**
     * Stays null until initView runs, so until then every refresher call in this class does
     * nothing, and loadCollection falls back to page 0.
     */
    var refresher: CollectionRefresher? = null

    /**
     * Built on first access; CollectionRefresher receives this same instance, so both work on one
     * data list.
     */
    val adapter by lazy {
        MyCollectionAdapter(object : MyCollectionAdapter.MyCollectionListener {
            override fun onItemClick(
                adapter: MyCollectionAdapter,
                data: MyCollectionListModel,
                position: Int,
                v: View
            ) {
                val act = requireActivity() as? AddProductActivity ?: return
                val floatList = act.getBinding()?.floatList ?: return
                // Taps are ignored while the float list reports an add in progress.
                if (floatList.adding) return
                // A null detailUrl is passed on as an empty string.
                UrlOpener.openUrl(requireContext(), data.detailUrl ?: "")
            }

            override fun onAddClick(
                adapter: MyCollectionAdapter,
                data: MyCollectionListModel,
                po: Int,
                viewBinding: ProfileBinding2
            ) {
                val act = requireActivity() as? AddProductActivity ?: return
                val floatList = act.getBinding()?.floatList ?: return
                // The compare list has not loaded yet, so the user is asked to pull to refresh and
                // nothing is added.
                if (!floatList.initialized) {
                    ToastUtil.showShortToast("获取清单列表失败，请下拉刷新页面")
                    return
                }

                // On the start of a successful add, the row is marked and its icon swapped. When
                // the float list later drops an item, uncheckSku(true, skuId) clears the row and
                // tells the presenter. Visibility changes of the float list toggle the presenter's
                // editable state.
                floatList.addToCompare(
                    activity = requireActivity(),
                    startView = viewBinding.layoutAdd,
                    contrastModel = ContrastModel(
                        skuId = data.skuId,
                        itemPic = data.itemPic,
                        itemTitle = data.itemTitle,
                        price = data.price,
                        priceType = data.priceType
                    ),
                    onAddSuccessStart = {
                        data.inChecklist = true
                        viewBinding.avatar.setImageResource(R.mipmap.S)
                    },
                    onItemRemove = { skuId -> uncheckSku(true, skuId) },
                    onViewVisibilityChange = {
                        (requireActivity() as? AddProductActivity)
                            ?.presenter
                            ?.setEditable(it)
                    }
                )
            }
        })
    }

    override fun initData() {

    }

    override fun initView(view: View) {
        refresher = CollectionRefresher(
            binding = getBinding(),
            adapter = adapter,
            onRefresh = { loadCollection(true) },
            onLoadMore = { loadCollection(false) }
        )
        // init must run before showLoading, because showLoading reads the skeleton builder that
        // init sets up.
        refresher?.init(requireContext())
        refresher?.showLoading()
    }

    fun loadCollection(isRefresh: Boolean) {
        // shouldLoad comes from the base class; when it is false, no request is made and the
        // loading state is left unchanged.
        if (!shouldLoad()) {
            return
        }

        // A refresh scrolls back to the top, resets the loader's page and shows the skeleton
        // before the request goes out.
        if (isRefresh) {
            getBinding().rvList.scrollToPosition(0)
            refresher?.refreshPage()
            refresher?.showLoading()
        }

        // Uses the loader's current page, or the builder's start page if the loader has none.
        val model = PKMyBrowseHistoryRequestModel(
            page = refresher?.getPageSize() ?: 0,
        )

        // Null when the activity is not an AddProductActivity or its binding or float list is
        // missing; the view model then leaves all items unmarked.
        val checkList = (requireActivity() as? AddProductActivity)
            ?.getBinding()
            ?.floatList
            ?.compareData

        // showData receives the empty-list text, and a null error message is replaced by a
        // default. onComplete hides the skeleton after both success and error.
        getViewModel().requestCollection(model, checkList).toObservable(this)
            .onSuccess { refresher?.getPageLoader()?.showData(it, "暂无收藏内容") }
            .onError { refresher?.getPageLoader()?.showError(it ?: "服务器繁忙，请稍后再试") }
            .onComplete { refresher?.hideLoading() }
            .execute()
    }

    fun uncheckSku(isRemoveChecklist: Boolean, skuId: String) {
        // Returns at once when there is no data, so no row lookup or presenter call happens.
        if (adapter.data.isNullOrEmpty()) return

        // Gives the first item with a matching skuId and its position; first is null when nothing
        // matches.
        val indexedItem = adapter.data.findFirstWithIndexCopy { collection -> collection.skuId == skuId }

        indexedItem.first?.let {
            it.inChecklist = false
            // Only the matching row's icon is redrawn.
            adapter.updateCheckIcon(
                getBinding().rvList,
                indexedItem.second,
                it.inChecklist
            )
        }

        // True when the removal came from the float list (see onItemRemove), so the presenter also
        // refreshes that sku.
        if (isRemoveChecklist) {
            (requireActivity() as? AddProductActivity)
                ?.presenter
                ?.refreshSku(1, skuId)
        }
    }

    /**
     * 根据 checkList 同步列表项的清单选中状态
     */
    fun syncChecklist(checkList: MutableList<ContrastModel>?) {
        // Returns early on an empty list, so no row is touched.
        if (adapter.data.isEmpty()) return

        // A null checkList gives an empty id list, so every marked row gets cleared.
        val validSkuIds = checkList?.filter {
            !it.skuId.isNullOrBlank()
        }?.map {
            it.skuId
        }?.toMutableList() ?: mutableListOf()

        // Example: with ids {A} and rows A(false), B(true), C(false), A is set and redrawn, B is
        // cleared and redrawn, and C is left alone. Rows that are in the list are redrawn even
        // when they were already marked.
        adapter.data.forEachIndexed { index, item ->
            when {
                item.skuId in validSkuIds -> {
                    item.inChecklist = true
                    adapter.notifyItemChanged(index)
                }

                else -> if (item.inChecklist) {
                    item.inChecklist = false
                    adapter.notifyItemChanged(index)
                }
            }
        }
    }

    /**
     * A taller footer is used while the tip is shown, and a shorter one otherwise.
     */
    fun setRefreshOffset(isShowTip: Boolean) {
        refresher?.getPageLoader()?.getRecyclerViewBuilder()
            ?.setFooterHeight(if (isShowTip) 82.0f else 10.0f)
    }

    /**
     * Loading is left to the activity's loadAll rather than done here.
     */
    override fun onLazyLoad() {
        (requireActivity() as? AddProductActivity)?.loadAll()
    }

}
