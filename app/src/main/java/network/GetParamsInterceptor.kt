/*
 * Appends each common parameter from the network config to a GET request's URL as a query
 * parameter; existing parameters are kept, so a shared key appears twice.
 */
package network

import android.content.Context
import app.network.NetworkManager
import okhttp3.HttpUrl
import okhttp3.Request

class GetParamsInterceptor(context: Context): RequestInterceptor {
    override fun intercept(request: Request, context: Context): Request {
        val httpUrl: HttpUrl.Builder = request.url.newBuilder()
        val item: Map<String, Any>? = NetworkManager.getInstance().config.commonParams
        item?.entries?.forEach { (key, value) ->
            httpUrl.addQueryParameter(key, value.toString())
        }
        return request.newBuilder().url(httpUrl.build()).build()
    }
}
