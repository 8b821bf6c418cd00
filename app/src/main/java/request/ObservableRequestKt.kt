package request

import androidx.lifecycle.LifecycleOwner
import app.request.RequestLiveData

/**
 * RequestLiveData的扩展函数
 */
fun <T> RequestLiveData<T>.toObservable(owner: LifecycleOwner?): ObservableRequest<T> {
    return ObservableRequest(owner, this)
}
