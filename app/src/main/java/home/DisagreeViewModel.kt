/*
 * Supplies the product feed shown before the privacy agreement is accepted.
 */
package home

import app.base.BaseViewModel
import app.network.toRequestLiveData
import app.request.RequestLiveData
import com.bh.gpcs.model.HomeListModel
import com.framework.lib_network.remote.ListData

/**
 * 未同意隐私协议时的商品流：首页推荐列表（item/recommendList），每页 10 条
 */
class DisagreeViewModel : BaseViewModel() {

    /**
     * Each call sends a new request; page passes through unchanged and size is always 10.
     */
    fun fetchProducts(page: Int): RequestLiveData<ListData<HomeListModel>> =
        apiService.getHomeList(mapOf("page" to page, "size" to 10)).toRequestLiveData(this)
}
