package app.network

import app.listener.ErrorListener
import app.listener.ParamsListener as RequestListener

/**
 * 网络请求的配置信息
 */
class RequestConfig {
    /**
     * baseUrl
     */
    var baseUrl: String? = null

    /**
     * APIService接口类
     */
    var serviceClass: Class<*>? = null
    /**
     * 通用参数
     */
    var commonParams: Map<String, Any>? = null
    /**
     * 通用的Head参数
     */
    var headCommonParams: Map<String, Any?>? = null

    /**
     * Set through withNetworkResultListener, which returns this config so calls can chain.
     */
    var networkResultListener: ErrorListener? = null

    /**
     * 是否开启log打印
     */
    var isLogEnabled = true

    /**
     * log的TAG
     */
    var logTag: String = "net_request"

    /**
     *listener
     */
    var listener: RequestListener? = null

    /**
     * baseUrl
     *
     * @param baseUrl baseUrl
     * @return RequestConfig
     */
    fun withBaseUrl(baseUrl: String) = apply {
        // Each with* method uses apply and returns this config, so calls can be chained.
        this.baseUrl = baseUrl
    }

    /**
     * 接口service
     *
     * @param classType APIService接口
     * @return RequestConfig
     */
    fun withServiceClass(classType: Class<*>) = apply {
        this.serviceClass = classType
    }

    /**
     * 统一的请求参数
     *
     * @param commonMap 参数
     * @return RequestConfig
     */
    fun withCommonParams(commonMap: Map<String, Any>) = apply {
        // The caller's map is stored as is. Later changes to that map show up here.
        this.commonParams = commonMap
    }

    /**
     * 统一的请求header参数
     *
     * @param headCommonMap 参数
     * @return RequestConfig
     */
    fun withHeadCommonParams(headCommonMap: Map<String, Any?>) = apply {
        this.headCommonParams = headCommonMap
    }

    /**
     * 获取NetworkManager实例
     */
    fun getNetworkManager(): NetworkManager {
        // Returns the process-wide singleton. This call does not attach this config to it.
        return NetworkManager.getInstance()
    }

    /**
     * 是否开启日志打印和自定义log的TAG
     *
     * @param logEnabled 是否开启
     * @param logTag     log的TAG
     * @return RequestConfig
     */
    fun withLogTag(logEnabled: Boolean, logTag: String = "net_request") = apply {
        // Both values are set together. Passing only logEnabled resets the tag to "net_request".
        this.isLogEnabled = logEnabled
        this.logTag = logTag
    }

    /**
     * 设置请求的监听器
     *
     * @param listener
     * @return RequestConfig
     */
    fun withListener(listener: RequestListener) = apply {
        this.listener = listener
    }

    fun withNetworkResultListener(onNetworkResultListener: ErrorListener) = apply {
        this.networkResultListener = onNetworkResultListener
    }
}
