/*
 * Requests the categories for a keyword through apiService.searchCategories. It returns
 * RequestLiveData holding the response's list, which may be null.
 */
package app.search2

import app.base.BaseViewModel
import app.network.requestData
import app.request.RequestLiveData
import com.bh.gpcs.model.SearchResultCategoryModel
import com.framework.lib_network.remote.ListData

/**
 * Loads the search result categories for a keyword.
 */
class SearchCategoryRepository : BaseViewModel() {

    fun fetchCategories(keyword: String): RequestLiveData<List<SearchResultCategoryModel>?> {
        val params = mapOf("keyword" to keyword)
        return apiService.searchCategories(params).requestData(
            this
        ) { data -> data?.list }
    }
}
