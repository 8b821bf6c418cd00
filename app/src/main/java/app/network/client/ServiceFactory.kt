/*
 * Builds a new Retrofit for one base URL on the given OkHttpClient, with Gson converting bodies
 * and RxJava 3 adapting call results; Retrofit rejects a base URL whose path does not end in a
 * slash.
 */
package app.network.client

import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Retrofit：Gson 解析 BaseResponse，接口方法返回 RxJava 3 的 Single
 */
class ServiceFactory(private val client: OkHttpClient) {

    fun build(baseUrl: String): Retrofit = Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(client)
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
        .build()
}
