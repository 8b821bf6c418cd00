/*
 * Fetches the collection list through the API. When a compare list is given, each returned item
 * whose skuId appears in it is marked inChecklist. Items are only ever set to true here, never
 * cleared.
 */
package addproduct.collection

import app.base.BaseViewModel
import app.network.transformRequest
import com.bh.gpcs.model.ContrastModel
import com.bh.gpcs.model.PKMyBrowseHistoryRequestModel

class AddProductCollectionViewModel : BaseViewModel() {

    fun requestCollection(model: PKMyBrowseHistoryRequestModel, list: MutableList<ContrastModel>?) =
        transformRequest(
            getApiService().getCollectionList(model),
            this
        ) { data ->
            if (list.isNullOrEmpty()) return@transformRequest data

            val validSkuIds = list.filter {
                !it.skuId.isNullOrBlank()
            }.map {
                it.skuId
            }.toMutableList()

            data?.list?.forEach { item ->
                if (item.skuId in validSkuIds) {
                    item.inChecklist = true
                }
            }
            data
        }
}
