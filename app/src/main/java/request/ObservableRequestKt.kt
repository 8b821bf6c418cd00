/*
 * Builds an ObservableRequest from a RequestLiveData, either as an extension call or with the
 * source passed as a plain argument.
 */
package request

import androidx.lifecycle.LifecycleOwner
import app.request.RequestLiveData

/**
 * RequestLiveData的扩展函数
 */
fun <T> RequestLiveData<T>.toObservable(owner: LifecycleOwner?): ObservableRequest<T> {
    return ObservableRequest(owner, this)
}

/**
 * 同上，调用方写成两个参数的形式
 */
@JvmName("toObservableOf")
fun <T> toObservable(source: RequestLiveData<T>, owner: LifecycleOwner?): ObservableRequest<T> =
    source.toObservable(owner)
