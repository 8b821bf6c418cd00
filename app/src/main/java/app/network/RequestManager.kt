package app.network

import androidx.lifecycle.y_2
import mvvm.LoginViewModel
import app.request.ApiRequest
import app.request.ApiResult
import app.request.RequestLiveData
import request.RequestMergeHandler
import com.framework.lib_network.remote.BaseResponse
import uf.k0_2
import zf.c_2

/**
 * 合并多个 RequestLiveData。
 *
 * @param owner 绑定的 owner
 * @param requests 要合并的 LiveData 列表
 * */


fun combineRequests(
    owner: y_2,
    vararg requests: RequestLiveData<out Any?>
): RequestMergeHandler {

    return RequestMergeHandler(owner, *requests)
}

fun <T, R> k0_2<BaseResponse<T>>.requestData(
    vm: LoginViewModel?,
    showLoading: Boolean? = true,
    listener: ((T) -> R)? = null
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
    it: c_2
) {
    vm?.addDisposable(it)
    liveData.q(ApiResult.Loading)
}

fun <T, R> onRequestSuccess(
    listener: ((T) -> R)?,
    liveData: RequestLiveData<R>,
    it: T
) {
    // 没有转换结果时回退为原始数据
    val result: Any? = (listener?.invoke(it) ?: it)
    // Unchecked cast. With no listener, or one that returns null, the raw T is emitted, so T must
    // fit R.
    liveData.q(ApiResult.Success(result as R))
}

fun <R> onRequestError(
    liveData: RequestLiveData<R>,
    it: Throwable
) {
    liveData.q(ApiResult.Error(it))
}

fun <R> onRequestEmpty(liveData: RequestLiveData<R>) {
    // Idle is always emitted last, from onEnd.
    liveData.q(ApiResult.Idle)
}
