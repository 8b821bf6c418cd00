/*
 * Supplies the comparison screen's data. Each getter wraps an API call in request with a mapping
 * lambda that reshapes the response before the fragment receives it. The compare list is padded
 * with placeholder models and capped, and hot items get new ids.
 */
package compare

import app.base.BaseViewModel
import com.bh.gpcs.model.ComparisonHotModel
import com.bh.gpcs.model.ContrastModel
import com.bh.gpcs.view.utils.randomAlphanumeric
import com.framework.lib_network.remote.ListData
import app.extension.randomInt
import app.request.RequestLiveData
import app.network.request

class CompareViewModel : BaseViewModel() {
    fun createPlaceholderModel(): ContrastModel {
        // Placeholders carry a random alphanumeric id and isEmpty = true, which the fragment uses
        // to tell them apart from real cards.
        return ContrastModel(randomAlphanumeric(), isEmpty = true)
    }

    fun getCompareList(): RequestLiveData<List<ContrastModel>?> {
        return getApiService().getCompareList()
            .request(this, false) { contrastData: ListData<ContrastModel>? ->
                // Pad the list with placeholders so there are always at least two slots
                when (contrastData?.list?.size) {
                    0 -> {
                        contrastData.list = arrayListOf(
                            createPlaceholderModel(), createPlaceholderModel()
                        )
                    }
                    1 -> contrastData.list.add(createPlaceholderModel())
                    else -> {}
                }
                // At most four items are returned, so six from the server become the first four.
                contrastData?.list?.take(4)
            }
    }

    fun getHotList(): RequestLiveData<List<ComparisonHotModel>> {
        return getApiService().getHotCompareList()
            .request(this, false) { comparisonHotData: ListData<ComparisonHotModel>? ->
                comparisonHotData?.list?.forEach { item: ComparisonHotModel ->
                    item.id = randomInt(1000, 100000).toString()
                    item.setExtra()
                }
                // A null response or list becomes an empty list, so the result is never null.
                comparisonHotData?.list ?: arrayListOf()
            }
    }
}
