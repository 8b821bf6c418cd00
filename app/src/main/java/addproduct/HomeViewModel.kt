package addproduct

import app.base.BaseViewModel
import app.network.requestData
import app.request.RequestLiveData
import com.bh.gpcs.model.CategoryListModel
import com.bh.gpcs.model.ContrastModel

/**
 * The add-product page's requests: the compare list as the server holds it and the category grid.
 * Each read makes a new request.
 */
class HomeViewModel : BaseViewModel() {

    val compareList: RequestLiveData<List<ContrastModel>?>
        get() = apiService.getCompareList().requestData(this, false) { it?.list }

    val categoryList: RequestLiveData<List<CategoryListModel>?>
        get() = apiService.getCategoryList(mapOf("scene" to "addProduct")).requestData(this, false) { it?.list }
}
