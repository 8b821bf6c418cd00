/*
 * Picks a parameter interceptor by HTTP method (GET, PUT or POST) and returns its rewritten
 * request. Any other method, such as DELETE, leaves handler null and returns the request
 * unchanged.
 */
package network

import android.content.Context
import okhttp3.Request

class RequestDispatcher(private val request: Request, private val context: Context) {

    private var handler: RequestInterceptor? = null
    fun execute(): Request {
        when (request.method) {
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
        return handler?.intercept(request, context) ?: request
    }
}
