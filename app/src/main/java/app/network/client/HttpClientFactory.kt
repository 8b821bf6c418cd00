/*
 * Builds an OkHttpClient with 15-second connect, read and write timeouts and, when the
 * NetworkManager config enables logging, an interceptor that logs each call. The optional
 * builderConfig hook runs last, so it can override any of these settings.
 */
package app.network.client

import android.content.Context
import app.network.NetworkManager
import app.ui.Logger
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient

/**
 * 创建 OkHttpClient：超时、日志（RequestConfig.isLogEnabled / logTag），再交给 builderConfig 定制
 */
class HttpClientFactory(private val context: Context) {

    /**
     * @param isGzipCompress gzip 压缩的应答：OkHttp 自己带上 Accept-Encoding 并解压，这里不必再加
     */
    fun createClient(
        isGzipCompress: Boolean,
        builderConfig: ((OkHttpClient.Builder) -> Unit)?
    ): OkHttpClient {
        val config = NetworkManager.getInstance().config
        val builder = OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .writeTimeout(15, TimeUnit.SECONDS)
        if (config.isLogEnabled) {
            builder.addInterceptor { chain ->
                val request = chain.request()
                // The line is logged only after proceed returns, so it carries the response code;
                // a call that throws logs nothing.
                val response = chain.proceed(request)
                Logger.log(config.logTag, "${request.method} ${request.url} -> ${response.code}")
                response
            }
        }
        builderConfig?.invoke(builder)
        return builder.build()
    }
}
