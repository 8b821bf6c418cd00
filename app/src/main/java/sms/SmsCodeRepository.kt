/*
 * Sends an SMS code request for the given phone number through apiService, with the model's second
 * argument fixed at 2, and returns it as RequestLiveData bound to this view model.
 */
package sms

import app.base.BaseViewModel
import app.network.toRequestLiveData
import app.request.RequestLiveData
import com.bh.gpcs.model.SmsCodeModel
import com.bh.gpcs.model.SmsCodeRequestModel

/**
 * 短信验证码请求仓库
 */
class SmsCodeRepository : BaseViewModel() {

    /**
     * 请求短信验证码
     */
    fun requestSmsCode(phone: String): RequestLiveData<SmsCodeModel> {
        return apiService.sendSmsCode(
            SmsCodeRequestModel(
                phone,
                2
            )
        ).toRequestLiveData(this)
    }
}
