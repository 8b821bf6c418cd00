/*
 * Builds the common maps sent with API requests. buildSignedParams and buildDeviceInfo each start
 * a new map of device, session and time fields, which are read fresh on every call. Both read the
 * stored privacy-agreement flag before adding imei and oaid. buildSignedParams also signs the
 * request data together with those fields.
 */
package app.api

import app.ui.MmkvUtil
import app.ui.SignUtil
import com.bh.gpcs.CoreApplication
import com.bh.gpcs.view.utils.CacheInfUtil
import com.bh.gpcs.view.utils.ChannelHelper
import com.bh.gpcs.view.utils.DeviceInfoUtil
import devices.PhoneParamsManager

/**
 * 请求参数构建工具
 */
object RequestParams {

    /**
     * LinkedHashMap keeps entries in insertion order.
     */
    fun createParams(): MutableMap<String, Any> = LinkedHashMap()

    fun createExtras(): MutableMap<String, Any> = LinkedHashMap()

    /**
     * 构建带签名的请求参数
     */
    fun buildSignedParams(data: HashMap<String, Any>, userId: String?): HashMap<String, Any> {
        val params = HashMap<String, Any>()
        params["traceid"] = DeviceInfoUtil.generateUniqueId()
        params["platform"] = "android"
        params["noncestr"] = DeviceInfoUtil.randomId()
        params["did"] = PhoneParamsManager.getInstance().getParamByType("did")
        
        val token = CacheInfUtil.getInstance().getToken()
        // The token key is left out when the cached token is blank.
        if (!token.isBlank()) {
            params["token"] = token
        }
        params["timestamp"] = System.currentTimeMillis().toString()
        params["version"] = "1.0.0"
        
        // A null or blank userId leaves out "source" and sends an empty string to the statistics
        // builder.
        if (userId != null && !userId.isBlank()) {
            params["source"] = userId
        }
        val agreed = MmkvUtil.getInstance().getBoolean("key_agree_privacy_policy", false)
        if (agreed) {
            // Unlike buildDeviceInfo, these values are stored even when blank once the user has
            // agreed.
            params["imei"] = PhoneParamsManager.getInstance().getParamByType("imei")
            params["oaid"] = PhoneParamsManager.getInstance().getParamByType("oaid")
        }
        // When this call is made, params holds no "device" or "sti-data" key, because those two
        // are put in only afterwards.
        params["sign"] = SignUtil.sign(data, params)
        //设备信息
        params["device"] = DeviceInfoUtil.getDeviceJson()
        val sti = DeviceInfoUtil.buildStatisticsJson(if (userId != null && !userId.isBlank()) userId else "")
        // A null statistics result is sent as an empty string.
        params["sti-data"] = sti ?: ""
        
        return params
    }

    /**
     * 构建设备信息参数
     */
    fun buildDeviceInfo(): HashMap<String, Any> {
        val deviceInfo = HashMap<String, Any>()
        deviceInfo["platform"] = "android"
        deviceInfo["did"] = PhoneParamsManager.getInstance().getParamByType("did")
        val token = CacheInfUtil.getInstance().getToken()
        if (!token.isBlank()) {
            // The token is sent under "AppToken" here, whereas buildSignedParams uses "token".
            deviceInfo["AppToken"] = token
        }
        deviceInfo["timestamp"] = System.currentTimeMillis().toString()
        deviceInfo["version"] = "1.0.0"
        // versionCode is stored as an Int, while version is a String.
        deviceInfo["versionCode"] = 100
        
        val agreed = MmkvUtil.getInstance().getBoolean("key_agree_privacy_policy", false)
        val imei = if (agreed) PhoneParamsManager.getInstance().getParamByType("imei") else ""
        // A blank imei or oaid is left out rather than sent empty; both are read only after privacy agreement.
        if (!imei.isBlank()) {
            deviceInfo["imei"] = imei
        }
        
        val oaid = if (agreed) PhoneParamsManager.getInstance().getParamByType("oaid") else ""
        if (!oaid.isBlank()) {
            deviceInfo["oaid"] = oaid
        }
        
        deviceInfo["dn"] = android.os.Build.MODEL
        deviceInfo["firm"] = android.os.Build.BRAND
        deviceInfo["dsv"] = android.os.Build.VERSION.RELEASE
        
        val channel = ChannelHelper.getChannel(CoreApplication.getApplication())
        deviceInfo["channel"] = channel
        
        return deviceInfo
    }
}
