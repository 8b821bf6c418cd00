/*
 * Holds a single process-wide NetworkManager together with its RequestConfig and the apiService
 * that initService builds. The config getter creates the RequestConfig lazily. initService reads
 * it and shows a toast and stops if the config, baseUrl or serviceClass is missing. Otherwise it
 * builds an OkHttp client and creates the service from serviceClass. apiService is typed Any?, so
 * callers must cast it.
 */
package app.network

import android.content.Context
import android.widget.Toast
import app.network.client.HttpClientFactory
import app.network.client.ServiceFactory
import java.security.KeyManagementException
import java.security.NoSuchAlgorithmException
import okhttp3.OkHttpClient

class NetworkManager {
    private var requestConfig: RequestConfig? = null

    /**
     * Retrofit实例化的类
     */
    var apiService: Any? = null

    /**
     * 获取请求的配置类
     *
     * @return 网络请求的配置类RequestConfig
     */
    val config: RequestConfig
        get() {
            // Only this getter creates requestConfig, so config must be read and filled in before
            // initService, which otherwise stops at its first check.
            if (requestConfig == null) {
                requestConfig = RequestConfig()
            }
            return requestConfig ?: RequestConfig()
        }


    companion object {
        /**
         * 网络请求框架的入口
         *
         */
        @Volatile
        private var instance: NetworkManager? = null

        fun getInstance(): NetworkManager {
            // The second null check inside synchronized stops two racing threads from each
            // creating an instance, and @Volatile makes the stored instance visible to other
            // threads.
            return instance ?: synchronized(this) {
                instance ?: NetworkManager().also {
                    instance = it
                }
            }
        }
    }

    /**
     * 初始化网络服务
     * @param context 上下文
     * @param isGzipCompress 是否进行GZIP压缩
     * @param builderConfig  获取OkHttpClient.Builder，用于定制请求配置
     */
    @Throws(KeyManagementException::class, NoSuchAlgorithmException::class)
    fun initService(
        context: Context,
        isGzipCompress: Boolean,
        builderConfig: ((OkHttpClient.Builder) -> Unit)? = null
    ) {
        val config = requestConfig
        if (config == null) {
            Toast.makeText(context, "请先调用build()方法", Toast.LENGTH_SHORT).show()
            // Returning early leaves apiService as it was, which is null if no earlier call
            // succeeded.
            return
        }
        val baseUrl = config.baseUrl
        if (baseUrl.isNullOrBlank()) {
            Toast.makeText(context, "baseUrl不能为空", Toast.LENGTH_SHORT).show()
            return
        }
        if (config.serviceClass == null) {
            Toast.makeText(context, "APIService接口类不能为空", Toast.LENGTH_SHORT).show()
            return
        }
        requestConfig?.let {
            val clientBuilder = HttpClientFactory(context).createClient(isGzipCompress, builderConfig)
            // When this line runs, the checks above have ensured that baseUrl is non-blank and
            // serviceClass is set.
            this.apiService = ServiceFactory(clientBuilder).build(it.baseUrl ?: "")
                .create(it.serviceClass!!)
        }

    }
}
