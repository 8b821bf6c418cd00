/*
 * Fetches the app configuration for the main screen, passing this view model to requestData.
 */
package viewmodel

import app.base.BaseViewModel
import app.network.requestData
import app.request.RequestLiveData
import com.bh.gpcs.model.AppConfigModel

class MainViewModel : BaseViewModel() {

    /**
     * 应用配置（config/appConfig），失败时不弹提示
     */
    fun fetchAppConfig(): RequestLiveData<AppConfigModel> =
        getApiService().getAppConfig().requestData(this, false)
}
