/*
 * Turns an RxJava Single of BaseResponse into a RequestLiveData that reports ApiResult states, and
 * groups several such LiveData under one lifecycle owner. requestData wires an ApiRequest's
 * callbacks to four helpers: onStart registers the disposable and emits Loading, onSuccess emits
 * the mapped data, onErrorFlagged emits Error and onEnd emits Idle. Every other top-level function
 * and every member of RequestManager forwards to requestData or combineRequests, changing only
 * names or defaults.
 */
package app.network

import androidx.lifecycle.LifecycleOwner
import mvvm.LoginViewModel
import app.request.ApiRequest
import app.request.ApiResult
import app.request.RequestLiveData
import request.RequestMergeHandler
import com.framework.lib_network.remote.BaseResponse
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable

/**
 * 合并多个 RequestLiveData。
 *
 * @param owner 绑定的 owner
 * @param requests 要合并的 LiveData 列表
 * */


fun combineRequests(
    owner: LifecycleOwner,
    vararg requests: RequestLiveData<out Any?>
): RequestMergeHandler {

    // The spread operator passes the vararg on as separate arguments rather than as one array.
    return RequestMergeHandler(owner, *requests)
}

/**
 * showLoading only reaches onErrorFlagged here. listener is optional, and without it the raw
 * response data is emitted.
 */
fun <T : Any, R> Single<BaseResponse<T>>.requestData(
    vm: LoginViewModel?,
    showLoading: Boolean? = true,
    listener: ((T?) -> R)? = null
): RequestLiveData<R> =

    RequestLiveData { liveData ->
        ApiRequest(this)
            .onStart {
                // The disposable is registered with vm so the request can be disposed along with
                // it. Loading is emitted before any result.
                onRequestResult(vm, liveData, it)
            }
            .onSuccess {
                onRequestSuccess(listener, liveData, it)
            }
            .onErrorFlagged(
                showLoading,
            ) {
                onRequestError(liveData, it)
            }
            .onEnd {
                onRequestEmpty(liveData)
            }

            .execute()
    }


fun <R> onRequestResult(
    vm: LoginViewModel?,
    liveData: RequestLiveData<R>,
    it: Disposable
) {
    // With a null vm the disposable is not registered anywhere, but Loading is still emitted.
    vm?.addDisposable(it)
    liveData.setValue(ApiResult.Loading)
}

/**
 * The listener here takes T, so requestData's (T?) -> R listener fits without a cast.
 */
fun <T, R> onRequestSuccess(
    listener: ((T) -> R)?,
    liveData: RequestLiveData<R>,
    it: T
) {
    // 没有转换函数时回退为原始数据
    val result: Any? = if (listener != null) listener.invoke(it) else it
    // Unchecked cast. With no listener the raw T is emitted, so T must
    // fit R.
    liveData.setValue(ApiResult.Success(result as R))
}

fun <R> onRequestError(
    liveData: RequestLiveData<R>,
    it: Throwable
) {
    liveData.setValue(ApiResult.Error(it))
}

fun <R> onRequestEmpty(liveData: RequestLiveData<R>) {
    // Idle is always emitted last, from onEnd.
    liveData.setValue(ApiResult.Idle)
}

/**
 * The same request under the other names callers use: each hands on to requestData.
 */
fun <T : Any> Single<BaseResponse<T>>.toRequestLiveData(
    vm: LoginViewModel?,
    showLoading: Boolean? = true
): RequestLiveData<T> = requestData(vm, showLoading)

fun <T : Any, R> Single<BaseResponse<T>>.toMappedRequestLiveData(
    vm: LoginViewModel?,
    showLoading: Boolean? = true,
    mapper: (T?) -> R
): RequestLiveData<R> = requestData(vm, showLoading, mapper)

fun <T : Any, R> Single<BaseResponse<T>>.request(
    vm: LoginViewModel?,
    showLoading: Boolean? = true,
    mapper: ((T?) -> R)? = null
): RequestLiveData<R> = requestData(vm, showLoading, mapper)

/**
 * This variant always passes showLoading as true.
 */
fun <T : Any, R> transformRequest(
    call: Single<BaseResponse<T>>,
    vm: LoginViewModel?,
    mapper: (T?) -> R
): RequestLiveData<R> = call.requestData(vm, true, mapper)

/**
 * On the JVM the extension requestData above compiles to the same parameter list, so the JvmName
 * prevents a signature clash.
 */
@JvmName("requestCall")
fun <T : Any, R> requestData(
    call: Single<BaseResponse<T>>,
    vm: LoginViewModel?,
    showLoading: Boolean? = true,
    mapper: ((T?) -> R)? = null
): RequestLiveData<R> = call.requestData(vm, showLoading, mapper)

object RequestManager {
    fun <T : Any, R> requestData(
        call: Single<BaseResponse<T>>,
        vm: LoginViewModel?,
        showLoading: Boolean? = true,
        mapper: ((T?) -> R)? = null
    ): RequestLiveData<R> = call.requestData(vm, showLoading, mapper)

    fun <T : Any, R> observeRequest(
        call: Single<BaseResponse<T>>,
        vm: LoginViewModel?,
        showLoading: Boolean? = true,
        processDataFn: ((T?) -> R)? = null
    ): RequestLiveData<R> = call.requestData(vm, showLoading, processDataFn)

    // The qualified name is needed because, inside this object, a bare combineRequests would
    // resolve to this member and call itself.
    fun combineRequests(owner: LifecycleOwner, vararg requests: RequestLiveData<out Any?>) =
        app.network.combineRequests(owner, *requests)
}
