/*
 * Wraps the home screen's network calls, each sent through the inherited apiService and returned
 * as a new RequestLiveData tied to this view model.
 */
package app.homelist

import app.base.BaseViewModel
import app.network.toMappedRequestLiveData
import app.network.toRequestLiveData
import app.request.RequestLiveData
import com.bh.gpcs.model.BatchFavoriteStatusRequestModel
import com.bh.gpcs.model.CategoryListModel
import com.bh.gpcs.model.FavoriteStatusModel
import com.bh.gpcs.model.HomeListModel
import com.bh.gpcs.model.ToggleFavoriteRequestModel
import com.framework.lib_network.remote.ListData

class HomeRepository : BaseViewModel() {

    companion object {
        /**
         * Unwraps the page wrapper to its list, giving null when the response data is null.
         */
        private fun <T> extractListData(data: ListData<T>?): List<T>? {
            return data?.list
        }
    }

    fun fetchFavoriteStatus(skuIds: List<String>): RequestLiveData<ListData<FavoriteStatusModel>> {
        return apiService.getBatchFavoriteStatus(BatchFavoriteStatusRequestModel(skuIds))
            .toRequestLiveData(this, false)
    }

    /**
     * Only the category list is kept, through the mapping above, and the request always asks for
     * the home scene.
     */
    fun fetchCategories(): RequestLiveData<List<CategoryListModel>?> {
        return apiService.getCategoryList(mapOf("scene" to "home"))
            .toMappedRequestLiveData(this, false) { extractListData(it) }
    }

    /**
     * Pages are fetched ten items at a time, and the page number is passed on unchanged.
     */
    fun fetchHomeList(page: Int): RequestLiveData<ListData<HomeListModel>> {
        return apiService.getHomeList(
            mapOf(
                "page" to page,
                "size" to 10
            )
        ).toRequestLiveData(this)
    }

    fun toggleFavorite(toggleFavoriteRequestModel: ToggleFavoriteRequestModel): RequestLiveData<Any> {
        return apiService.toggleFavorite(toggleFavoriteRequestModel).toRequestLiveData(this)
    }
}
