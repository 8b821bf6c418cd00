/*
 * Rewrites an outgoing OkHttp request before it is sent.
 */
package network

import android.content.Context
import okhttp3.Request

/**
 * 按请求方法给请求加上公共参数（RequestDispatcher 选用）
 */
interface RequestInterceptor {
    fun intercept(request: Request, context: Context): Request
}
