/*
 * Runs its request action only on first activation, passing itself so the action can post
 * ApiResult values.
 */
package app.request

import androidx.lifecycle.MutableLiveData

class RequestLiveData<T>(private val requestAction: (RequestLiveData<T>) -> Unit) :
    MutableLiveData<ApiResult<T>>() {
    private var started = false

    override fun onActive() {
        super.onActive()
        if (!started) {
            started = true
            requestAction(this) // 记录并启动请求
        }
    }
}
