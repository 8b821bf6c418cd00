/*
 * Exposes the two collection requests, listing favorites for a request model and toggling one
 * favorite. Each is turned into a RequestLiveData bound to this view model.
 */
package app.mycollection

import app.base.BaseViewModel
import app.network.toRequestLiveData
import app.request.RequestLiveData
import com.bh.gpcs.model.MyCollectionListModel
import com.bh.gpcs.model.MyCollectionRequestModel
import com.bh.gpcs.model.ToggleFavoriteRequestModel
import com.framework.lib_network.remote.ListData

class CollectionViewModel : BaseViewModel() {

    fun fetchCollectionList(model: MyCollectionRequestModel): RequestLiveData<ListData<MyCollectionListModel>> {
        return apiService.getMyFavorites(model).toRequestLiveData(this)
    }

    fun toggleFavorite(toggleFavoriteRequestModel: ToggleFavoriteRequestModel): RequestLiveData<Any> {
        // The response body is untyped, so callers get RequestLiveData of Any.
        return apiService.toggleFavorite(toggleFavoriteRequestModel).toRequestLiveData(this)
    }
}
