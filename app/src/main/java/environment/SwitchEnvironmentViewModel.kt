/*
 * Builds the environment list from two fixed entries and the cached API root, and delivers it
 * through a RequestLiveData.
 */
package environment

import app.base.BaseViewModel
import app.request.ApiResult
import app.request.RequestLiveData
import com.bh.gpcs.model.SwitchEnvironmentModel
import com.bh.gpcs.view.utils.CacheInfUtil

class SwitchEnvironmentViewModel : BaseViewModel() {

    /**
     * 可切换的环境：代码中的线上地址与本机服务；当前使用的一项为选中。
     */
    fun loadEnvironmentList(): RequestLiveData<List<SwitchEnvironmentModel>> = RequestLiveData { liveData ->
        val current = CacheInfUtil.getInstance().getApiRootDomain()
        val list = listOf(
            SwitchEnvironmentModel("线上环境", "https://api.example/"),
            SwitchEnvironmentModel("本地环境", "http://127.0.0.1:8080/")
        )
        // Selection is exact string equality, so a cached root that differs only by a trailing
        // slash matches neither entry.
        list.forEach { it.currentSelect = it.domainName == current }
        // An unmatched, non-blank root is appended as a third, selected entry; a blank one leaves
        // two unselected entries.
        if (list.none { it.currentSelect } && current.isNotBlank()) {
            liveData.value = ApiResult.Success(list + SwitchEnvironmentModel("当前环境", current, true))
        } else {
            liveData.value = ApiResult.Success(list)
        }
        // Idle is set straight after the result.
        liveData.value = ApiResult.Idle
    }
}
