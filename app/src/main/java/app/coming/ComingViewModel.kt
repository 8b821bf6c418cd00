package app.coming

import app.base.BaseViewModel
import app.network.request
import app.network.requestData
import app.request.RequestLiveData
import com.bh.gpcs.model.ComingModel
import com.bh.gpcs.model.SubscribeRequestModel
import com.framework.lib_network.remote.ListData

/**
 * 即将发布列表 ViewModel。
 */
class ComingViewModel : BaseViewModel() {
    /**
     * Each item gets its predecessor through setCustomFields, and the first item gets
     * `data`. The fragment passes no `data`, so the first row is compared against null.
     */
    fun fetchComing(data: ComingModel? = null): RequestLiveData<ListData<ComingModel>?> =
        apiService.getComingList().requestData(vm = this, showLoading = false) {
            it?.list?.forEachIndexed { index, comingModel ->
                if (index == 0) {
                    comingModel.setCustomFields(data)
                } else {
                    comingModel.setCustomFields(it.list[index - 1])
                }
            }
            // This is set on every response, so each fetch counts as the final page.
            it?.apply { endPage = true }
        }

    fun subscribe(itemId: String, reservationStatus: Int): RequestLiveData<Any> =
        apiService.subscribeRelease(SubscribeRequestModel(itemId, reservationStatus, 1)).request(this)
}
