package com.bh.gpcs.model

/**
 * 请求验证码参数
 */
data class SmsCodeRequestModel(
    //手机号码
    var mobile:String = "",
    //操作类型
    var type: Int = 1,
    //校验类型
    var validateType:Int = 1,
    var resend: Int = 0
)
