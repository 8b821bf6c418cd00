package network

import android.content.Context
import app.network.NetworkManager
import kl.d0_2
import kl.v_2

class GetParamsInterceptor(context: Context): RequestInterceptor {
    override fun intercept(request: d0_2, context: Context): d0_2 {
        val httpUrl: v_2.a_2 = request.q().H()
        // Each configured param goes to the URL builder; a null map leaves the URL as it was.
        val item: MutableMap<String, Any>? = NetworkManager.getInstance().requestConfig.params
        item?.entries?.forEach { (key, value) ->
            httpUrl.g(key, value.toString())
        }
        return request.n().D(httpUrl.h()).b()
    }
}
