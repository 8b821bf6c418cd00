/*
 * Reads and writes the server's notification switch; both calls pass this view model to
 * requestData and return its live data.
 */
package viewmodel

import app.base.BaseViewModel
import app.network.requestData
import app.request.RequestLiveData
import com.bh.gpcs.model.SettingModel

/**
 * The new value travels as a decimal string under noticeSwitch, so 1 is sent as "1".
 */
class SettingViewModel : BaseViewModel() {

    /**
     * 查询服务端通知开关（user/settings/get）
     */
    fun queryNoticeSwitch(): RequestLiveData<SettingModel> =
        getApiService().getSettings().requestData(this)

    /**
     * 设置服务端通知开关（user/notice/switch），flag 为失败时是否弹提示
     */
    fun updateNoticeSwitch(value: Int, flag: Boolean): RequestLiveData<Any> =
        getApiService().getNoticeSwitch(mapOf("noticeSwitch" to "$value")).requestData(this, flag)
}
