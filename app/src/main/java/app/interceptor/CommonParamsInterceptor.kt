/*
 * Sends each request through RequestDispatcher, then collects its query and JSON body fields. It
 * hands them to the configured ParamsListener and sends the result, along with the common head
 * params, as headers.
 */
package app.interceptor

import app.json.JsonUtils
import app.network.NetworkManager
import com.bh.gpcs.CoreApplication
import network.RequestDispatcher
import okhttp3.Interceptor
import okhttp3.Response
import okio.Buffer

/**
 * 公共参数按请求方法并入 query 或 body（RequestDispatcher）；
 * 签名参数（RequestConfig.listener，含登录用户的 token）和公共 head 参数作为请求头发出
 */
class CommonParamsInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val config = NetworkManager.getInstance().config
        val request = RequestDispatcher(chain.request(), CoreApplication.application).execute()

        // 参与签名的请求参数：query 以及 JSON body 的字段
        val data = HashMap<String, Any>()
        // Each name keeps only its first value, and a name without a value maps to an empty
        // string.
        request.url.queryParameterNames.forEach { data[it] = request.url.queryParameter(it) ?: "" }
        val body = request.body
        // Only JSON bodies are read, so form or multipart fields are left out of the signing map.
        if (body != null && body.contentType()?.subtype == "json") {
            val buffer = Buffer()
            body.writeTo(buffer)
            // A body field with the same name as a query param overwrites it.
            JsonUtils.toMap(buffer.readUtf8())?.let { data.putAll(it) }
        }

        val headers = request.headers.newBuilder()
        // With no listener, only the head common params are added.
        val signed = config.listener?.onParams(data, request.method) ?: HashMap()
        (config.headCommonParams.orEmpty() + signed).forEach { (key, value) ->
            headers.removeAll(key).addUnsafeNonAscii(key, value.toString())
        }
        return chain.proceed(request.newBuilder().headers(headers.build()).build())
    }
}
