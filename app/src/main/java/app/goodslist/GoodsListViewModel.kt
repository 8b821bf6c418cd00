/*
 * Turns apiService calls for the goods list screen into RequestLiveData through requestData, with
 * this view model as the owner. Some calls pass a listener that reshapes the raw response before
 * observers get it. searchGoods flags returned goods whose skuId is already in the compare list.
 * loadSpecifications turns the chosen specifications into a filter-options request, and
 * markSelectedOptions copies that choice back onto the returned options. Nothing is kept between
 * calls, so the caller must pass the current selections in on every call.
 */
package app.goodslist

import app.base.BaseViewModel
import app.network.requestData
import app.request.ApiResult
import app.request.RequestLiveData
import com.bh.gpcs.model.BatchFavoriteStatusRequestModel
import com.bh.gpcs.model.ContrastModel
import com.bh.gpcs.model.FavoriteStatusModel
import com.bh.gpcs.model.FilterOptionsModel
import com.bh.gpcs.model.FilterOptionsRequestModel
import com.bh.gpcs.model.ParameterValues
import com.bh.gpcs.model.SearchParamsModel
import com.bh.gpcs.model.SpecificationListModel
import com.bh.gpcs.model.ToggleFavoriteRequestModel
import com.framework.lib_network.remote.ListData

class GoodsListViewModel : BaseViewModel() {

    /**
     * 对收藏/取消收藏。
     *
     * @param toggleFavoriteRequestModel 请求体
     */
    fun toggleFavorite(toggleFavoriteRequestModel: ToggleFavoriteRequestModel): RequestLiveData<Any> =
        apiService.toggleFavorite(toggleFavoriteRequestModel).requestData(this)

    /**
     * 批量查询收藏状态。
     *
     * @param skuIds SKU编码列表
     */
    fun batchFavoriteStatus(skuIds: MutableList<String>): RequestLiveData<ListData<FavoriteStatusModel>> =
        apiService.getBatchFavoriteStatus(BatchFavoriteStatusRequestModel(skuIds)).requestData(this, showLoading = false)

    /**
     * 查询清单列表。
     *
     * @param showLoading 是否显示 Loading
     */
    fun contrastList(showLoading: Boolean) =
        apiService.getCompareList().requestData(this, showLoading, listener = { result -> result?.list })

    /**
     * 查询商品
     *
     * @param searchParamsModel  searchParamsModel
     * @param contrastModels 已加入清单的列表，用于给返回列表打上 inChecklist 标识
     */
    fun searchGoods(
        searchParamsModel: SearchParamsModel,
        contrastModels: MutableList<ContrastModel>?
    ) =
        apiService.searchGoods(searchParamsModel).requestData(this, listener = { result ->
            if (!contrastModels.isNullOrEmpty()) {
                // Holds only non-blank skuIds, so each membership check is a set lookup. A goods
                // item whose skuId is null or blank never matches.
                val skuIds =
                    contrastModels.filter { !it.skuId.isNullOrBlank() }
                        .map { it.skuId }
                        .toSet()
                result?.list?.forEach { goods ->
                    if (goods.skuId in skuIds) {
                        // The flag is only ever set to true, never cleared. For example, with a
                        // compare list of {A, B} and results A and C, only A is flagged and C
                        // keeps whatever value the response gave it.
                        goods.inChecklist = true
                    }
                }

            }

            result
        })

    /**
     * 获取规格品牌
     *
     * @param categoryId 类目id
     * @param specificationListModels 已选规格列表
     * @param brandId 作为 queryParameterId 传入的参数id
     */
    fun loadSpecifications(
        categoryId: String,
        specificationListModels: MutableList<SpecificationListModel>? = null,
        brandId: String? = ""
    ): RequestLiveData<MutableList<SpecificationListModel>?> = if (categoryId.isBlank()) {
        // A blank categoryId sends no request and emits Error then Idle, in that order, so
        // observers see the failure followed by a reset.
        RequestLiveData {
            it.setValue(ApiResult.Error(Throwable("类目id为空")))
            it.setValue(ApiResult.Idle)
        }
    } else {
        // Each selected spec becomes a ParameterValues with its parameterId and its non-blank
        // option titles. A spec whose option list is null yields an empty values list rather than
        // null.
        val requestModel = FilterOptionsRequestModel(categoryId).apply {
            // 转换已选规格
            specificationListModels?.let { selected ->
                selectedParameterValues = selected.map {
                    ParameterValues().apply {
                        parameterId = it.parameterId
                        values = it.list?.mapNotNull { option ->
                            option.title?.takeIf { title -> title.isNotBlank() }
                        }?.toMutableList() ?: mutableListOf()
                    }
                }
            }
            // brandId defaults to an empty string, not null, so omitting it still sets
            // queryParameterId.
            queryParameterId = brandId
        }
        // Runs without a loading indicator, and the listener replaces the FilterOptionsModel with
        // the marked, filtered option list.
        apiService.getFilterOptions(requestModel).requestData(
            this,
            showLoading = false,
            listener = { source -> markSelectedOptions(specificationListModels, source) })

    }


    /**
     * Changes the options inside source in place and returns them. If source or its
     * parameterOptions is null, it returns null.
     */
    private fun markSelectedOptions(
        specificationListModels: MutableList<SpecificationListModel>?,
        source: FilterOptionsModel?
    ): MutableList<SpecificationListModel>? {

        source?.parameterOptions?.forEach {
            // The list is rebuilt from getParameterListData() before marking, so the selection
            // flags land on this rebuilt list. If several selections share a parameterId, findLast
            // makes the last one win.
            it.list = it.getParameterListData()
            // 将已选中的状态带入返回的列表
            specificationListModels?.findLast { spec ->
                spec.parameterId == it.parameterId
            }?.let { spe ->
                val selectedNames = spe.list?.mapNotNull { it.title }
                    ?.filter { it.isNotBlank() }
                    .orEmpty()
                // Options are matched by title. For example, selected titles ["Red"] mark the
                // option titled "Red" and set isSelectOption on its parent parameter.
                it.list?.forEach { opt ->
                    if (selectedNames.contains(opt.title)) {
                        opt.isSelect = true
                        it.isSelectOption = true
                    }
                }
            }

            // showTitle is computed only after the selection marks are applied.
            it.showTitle = it.getCanShowTitle()
        }
        // Options whose list ended up null or empty are dropped from the result.
        return source?.parameterOptions
            ?.filter { !it.list.isNullOrEmpty() }
            ?.toMutableList()

    }


}
