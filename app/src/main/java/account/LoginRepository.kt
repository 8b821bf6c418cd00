/*
 * Wraps two login API calls, an SMS code request and a WeChat code login. Each passes the service
 * call and this view-model instance to RequestManager.requestData and returns its RequestLiveData
 * for the caller to observe.
 */
package account

import app.base.BaseViewModel
import app.network.RequestManager
import app.request.RequestLiveData
import com.bh.gpcs.model.SmsCodeModel
import com.bh.gpcs.model.SmsCodeRequestModel
import com.bh.gpcs.model.UserModel
import com.bh.gpcs.model.WechatLoginModel

class LoginRepository(): BaseViewModel() {

    // 请求短信验证码
    fun requestSmsCode(phone: String): RequestLiveData<SmsCodeModel>{
        return RequestManager.requestData(
            apiService.sendSmsCode(SmsCodeRequestModel(phone, 1)),
            this)
    }

    // 微信登录
    fun loginWithWechat(code: String): RequestLiveData<UserModel>{
        return RequestManager.requestData(
            apiService.loginWithWechat(
                WechatLoginModel(code)
            ),
            this
        )
    }
}
