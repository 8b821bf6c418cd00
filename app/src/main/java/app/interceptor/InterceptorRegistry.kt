package app.interceptor

import okhttp3.Interceptor

/**
 * OkHttp 拦截器，NetworkInitializer 按顺序加到 OkHttpClient
 */
object InterceptorRegistry {
    val interceptors: List<Interceptor> = listOf(CommonParamsInterceptor())
}
