/*
 * Sets up the shared network manager once PrivacyInitializer has run. It resolves the base URL and
 * fills the manager's config with the service class, common body and header params, a listener
 * that signs each request's params, and an error listener that turns failures into toasts. It then
 * calls initService on the filled config with the application, the stored privacy-consent flag and
 * every OkHttp interceptor in the registry.
 */
package app.init

import account.ResultCallback
import app.api.ApiService
import app.api.RequestParams
import app.interceptor.InterceptorRegistry
import app.listener.ErrorListener
import app.listener.ParamsListener
import app.login.LoginManager
import app.network.NetworkManager
import app.request.ServerException
import app.request.LoginExpiredException
import app.ui.MmkvUtil
import com.bh.annotation_compiler.BaseInitializer
import com.bh.annotation_compiler.ManualInitialize
import com.bh.gpcs.CoreApplication
import com.bh.gpcs.view.utils.CacheInfUtil
import com.bh.gpcs.view.utils.ProcessObserver
import com.bh.gpcs.view.utils.ToastUtil
import java.security.KeyManagementException
import java.security.NoSuchAlgorithmException
import okhttp3.OkHttpClient

/**
 * @name  NetworkInitializer
 *   description:网络初始化
 */

@ManualInitialize
internal class NetworkInitializer : BaseInitializer {

    @Throws(KeyManagementException::class, NoSuchAlgorithmException::class)
    override fun create(): Boolean {
        // If the base URL is blank, setup is skipped and only a toast is shown. create() still
        // returns true. The environment setting (api_root_domain) wins over the literal.
        val baseUrl = CacheInfUtil.getInstance().getApiRootDomain().ifBlank { "https://api.example/" }
        if (baseUrl.isBlank()) {
            ToastUtil.showShortToast("网络请求domain未设置")
            return true
        }
        // The current activity is tracked from here on, for the expired-login handling below.
        ProcessObserver.getInstance(CoreApplication.application)
        // Log tagging is turned off and the resolved base URL is set on the config object the
        // manager already holds.
        val config = NetworkManager.getInstance().config.withLogTag(false)
            .withBaseUrl(baseUrl)

        // The privacy flag passed to initService is read from MMKV and is false when the key has
        // never been stored.
        config.withServiceClass(ApiService::class.java).let {
            val params = RequestParams
            // createParams and createExtras are each called once, here, so the config receives
            // whatever they return during this initialization.
            it.withCommonParams(params.createParams())
                .withHeadCommonParams(params.createExtras())
                //请求公共参数
                .withListener(ParamsInterceptor())
                //统一Error处理和日志输出
                .withNetworkResultListener(ErrorCallback())
                //网络框架初始化
                .getNetworkManager().initService(
                    CoreApplication.application,
                    MmkvUtil.getInstance().getBoolean("key_agree_privacy_policy", false)
                ) { b: OkHttpClient.Builder ->
                    InterceptorRegistry.interceptors.forEach {
                        // Interceptors are added in the registry's list order, and an empty
                        // registry adds none.
                        b.addInterceptor(it)
                    }
                }
        }

        return true
    }


    /**
     * 签名参数
     */
    private class ParamsInterceptor : ParamsListener() {

        /**
         * Passes the outgoing params and method to buildSignedParams and returns that result for
         * this request.
         */
        override fun onParams(params: HashMap<String, Any>, method: String?): HashMap<String, Any> {
            return RequestParams.buildSignedParams(params, method)
        }

    }

    override fun isManual(): Boolean {
        return true
    }

    /**
     * Ordered after PrivacyInitializer.
     */
    override fun dependencies(): List<Class<out BaseInitializer>> {

        return listOf(PrivacyInitializer::class.java)
    }

    /**
     * 网络请求错误处理
     */
    private class ErrorCallback : ErrorListener() {


        /**
         * Each handler runs the base behaviour first and then shows a toast. Parse errors also
         * print their stack trace.
         */
        override fun onParseError(e: Exception) {
            super.onParseError(e)
            e.printStackTrace()
            ToastUtil.showLongToast("数据解析错误")
        }

        override fun onNetworkDisconnected(e: Exception) {
            super.onNetworkDisconnected(e)
            ToastUtil.showLongToast("您的网络已断开，请检查网络连接")
        }

        override fun onServerError(e: Exception) {
            super.onServerError(e)
            // A null or blank message falls back to the busy text. For example, a ServerException
            // with code 500 and no message shows that text.
            var msg = e.message
            if (e.message.isNullOrBlank()) {
                msg = "服务器繁忙，请稍后再试"
            }

            if (msg != null) {
                // ServerException codes 50011 to 50014 show nothing. Code 50012 with message "x"
                // stays silent, while any other exception with message "x" shows "x".
                if (!(e is ServerException
                            && (e.code == 50011 || e.code == 50012 || e.code == 50013 || e.code == 50014))
                ) {
                    ToastUtil.showLongToast(msg)
                }
            }

        }

        override fun onTimeout(e: Exception) {
            super.onTimeout(e)
            ToastUtil.showLongToast("请求超时，请稍后再试")

        }

        override fun onUnknownError(e: Throwable) {
            super.onUnknownError(e)
            // LoginExpiredException is handled as an expired login. Nothing is shown or cleared unless
            // a valid activity exists. Any other unknown error shows the generic busy toast.
            if (e is LoginExpiredException) {
                val activity =
                    ProcessObserver.getInstance(CoreApplication.application)
                        .getValidActivity()
                // The steps run in this order: the cached user is cleared, a toast shows the
                // exception's detail or the fallback text, the session is cleared, and one-click
                // login starts with a callback that ignores its result.
                if (activity != null) {
                    //清除失效用户数据
                    CacheInfUtil.getInstance().clearUser()
                    ToastUtil.showLongToast(
                        e.detail ?: "登录已失效，请重新登录"
                    )

                    //清除用户信息
                    LoginManager.getInstance().clearUserSession()
                    //重新登录
                    LoginManager.getInstance().setCallback(EmptyListener()).startOneClickLogin()


                }
            } else {
                ToastUtil.showLongToast("服务器繁忙，请稍后再试")

            }
        }

        /**
         * A no-op callback, so the result of the re-login is not acted on here.
         */
        class EmptyListener : ResultCallback {
            override fun onResult(code: Int, data: Any?) {}
        }
    }
}
