/*
 * Asks the API for the category list with scene set to search, and turns the call into
 * RequestLiveData owned by this view model.
 */
package app.search

import app.base.BaseViewModel
import app.network.toRequestLiveData
import app.request.RequestLiveData
import com.bh.gpcs.model.CategoryListModel
import com.framework.lib_network.remote.ListData

/**
 * The search tab's category grid (category/iconList).
 */
class SearchCategoryViewModel : BaseViewModel() {

    fun requestCategories(): RequestLiveData<ListData<CategoryListModel>> =
        apiService.getCategoryList(mapOf("scene" to "search")).toRequestLiveData(this, false)
}
