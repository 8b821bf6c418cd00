package verify

import app.base.BaseViewModel
import app.network.toRequestLiveData
import app.request.RequestLiveData
import com.bh.gpcs.model.MobileLoginModel
import com.bh.gpcs.model.SmsCodeModel
import com.bh.gpcs.model.SmsCodeRequestModel
import com.bh.gpcs.model.UserModel

/**
 * 短信验证码登录页
 */
class VerifyCodeViewModel : BaseViewModel() {

    // 手机号 + 验证码登录（user/mobileLogin）
    fun loginBySmsCode(phone: String, code: String): RequestLiveData<UserModel> =
        apiService.loginWithMobile(MobileLoginModel(phone, code)).toRequestLiveData(this)

    // 重新发送登录验证码（type 1）
    fun sendSmsCode(phone: String): RequestLiveData<SmsCodeModel> =
        apiService.sendSmsCode(SmsCodeRequestModel(phone, 1, resend = 1)).toRequestLiveData(this)
}
