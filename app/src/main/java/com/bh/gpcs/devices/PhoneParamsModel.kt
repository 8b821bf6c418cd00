package com.bh.gpcs.devices

import androidx.annotation.Keep

/**
 * 手机设备参数
 */
@Keep
data class PhoneParamsModel(
    var oaid: String? = null, var deviceId: String? = null, var android_id: String? = null,
    var imei: String? = null, var meid: String? = null, var serial: String? = null,
    var uuid: String? = null, var did: String? = null,
)
