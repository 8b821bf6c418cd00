/*
 * Requests one page of new products from lastId onward, then links every item to the item
 * displayed just before it. For a page's first item, that neighbour is firstItem, the last row of
 * the previous page. This keeps comparisons between neighbouring rows continuous across page
 * boundaries.
 */
package app.newproduct.already

import app.base.BaseViewModel
import app.network.RequestManager
import app.request.RequestLiveData
import com.bh.gpcs.model.AlreadyModel
import com.bh.gpcs.model.NewProductRequestModel
import com.framework.lib_network.remote.ListData

class AlreadyListViewModel : BaseViewModel() {
    fun fetchList(firstItem: AlreadyModel? = null, lastId: String): RequestLiveData<ListData<AlreadyModel>?> {
        val listData = RequestManager.requestData(
            apiService.getNewProductList(NewProductRequestModel(lastId = lastId)),
            this,
            false
        ) {
            buildDisplayList(firstItem, it)
        }
        return listData
    }

    private fun buildDisplayList(firstItem: AlreadyModel?, response: ListData<AlreadyModel>?): ListData<AlreadyModel>? {
        // For a page [a, b, c] with firstItem z, a receives z, b receives a and c receives b.
        // Items are changed in place, and a null response or list is returned as is.
        response?.list?.forEachIndexed { index, item ->
            if (index == 0) {
                item.setCustomFields(firstItem)
            } else {
                response.list[index - 1].also { previous -> item.setCustomFields(previous) }
            }
        }

        return response
    }
}
