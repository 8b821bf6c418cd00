package network

import android.content.Context
import kl.d0_2

class RequestDispatcher(private val request: d0_2, private val context: Context) {

    private var handler: RequestInterceptor? = null
    fun execute(): d0_2 {
        // Picks an interceptor from the request method; only GET, PUT and POST have one.
        when (request.m()) {
            "GET" -> {
                handler = GetParamsInterceptor(context)
            }

            "PUT" -> {
                handler = PutParamsInterceptor(context)
            }

            "POST" -> {
              handler = PostParamsInterceptor(context)
            }
        }
        return handler!!.intercept(request, context)
    }
}
