package verifycode

import app.base.BaseViewModel
import app.network.toRequestLiveData
import app.request.RequestLiveData
import com.bh.gpcs.model.MobileLoginModel
import com.bh.gpcs.model.SmsCodeModel
import com.bh.gpcs.model.SmsCodeRequestModel
import com.bh.gpcs.model.UserModel

/**
 * 绑定手机号验证码页
 */
class BindPhoneVerifyCodeViewModel : BaseViewModel() {

    // 绑定手机号（user/bindMobile）
    fun bindPhone(phone: String, code: String): RequestLiveData<UserModel> =
        apiService.bindMobile(MobileLoginModel(phone, code)).toRequestLiveData(this)

    // 重新发送绑定验证码（type 2）
    fun resendSmsCode(phone: String): RequestLiveData<SmsCodeModel> =
        apiService.sendSmsCode(SmsCodeRequestModel(phone, 2, resend = 1)).toRequestLiveData(this)
}
