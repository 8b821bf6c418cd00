/*
 * Fetches one page of distinct browse history and, before passing it on, flags each item whose
 * skuId appears in the given compare checklist. Items that are not listed keep the inChecklist
 * value the response already had.
 */
package app.history

import app.base.BaseViewModel
import app.network.requestData
import app.request.RequestLiveData
import com.bh.gpcs.model.ContrastModel
import com.bh.gpcs.model.MyBrowseHistoryModel
import com.bh.gpcs.model.PKMyBrowseHistoryRequestModel
import com.framework.lib_network.remote.ListData

/**
 * 我的足迹viewmodel
 *
 */
class FootprintsViewModel : BaseViewModel() {

    fun requestFootprints(
        requestModel: PKMyBrowseHistoryRequestModel,
        checklistItems: List<ContrastModel>?
    ): RequestLiveData<ListData<MyBrowseHistoryModel>?> {
        return apiService.getDistinctBrowseHistory(requestModel).requestData(
            vm = this,
            listener = { data ->
                if (!checklistItems.isNullOrEmpty()) {
                    val checklistSkuIds: List<String> =
                        checklistItems.mapNotNull { it.skuId }.filter { !it.isBlank() }
                    if (data != null && data.list != null) {
                        for (item in data.list!!) {
                            if (checklistSkuIds.contains(item.skuId)) {
                                item.inChecklist = true
                            }
                        }
                    }
                }
                data
            }
        )
    }
}
