/*
 * Wraps a RequestLiveData in a builder that stores optional callbacks and, on execute, subscribes
 * one shared Observer to the source. Each setter returns the same instance so calls chain, and
 * callbacks must be set before execute for the first delivered value to reach them. With a
 * LifecycleOwner the observation follows that lifecycle. Without one it is registered forever, and
 * the observer removes itself after the first Success, Error or Idle result. Results of any other
 * kind, such as loading states, are ignored.
 */
package request

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import app.request.ApiResult
import app.request.RequestLiveData

/**
 * RequestLiveData的扩展，支持回调式API
 */
class ObservableRequest<T>(
    private val owner: LifecycleOwner? = null,
    private val source: RequestLiveData<T>
) {
    private var startCallback: (() -> Unit)? = null
    private var successCallback: ((T?) -> Unit)? = null
    private var errorCallback: ((String?) -> Unit)? = null
    private var emptyCallback: (() -> Unit)? = null

    /**
     * A single observer instance lets removeObserver detach exactly what execute attached; with a
     * null owner nothing else would ever remove it.
     */
    private val observer = Observer<ApiResult<T>> { result ->
        when (result) {
            is ApiResult.Success -> {
                successCallback?.invoke(result.data)
                if (owner == null) {
                    removeObserver()
                }
            }

            is ApiResult.Error -> {
                // Only the throwable's message is forwarded, so an exception without a message
                // reaches the callback as null.
                errorCallback?.invoke(result.throwable.message)
                if (owner == null) {
                    removeObserver()
                }
            }

            is ApiResult.Idle -> {
                emptyCallback?.invoke()
                if (owner == null) {
                    removeObserver()
                }
            }

            else -> {
                // 加载状态，不需要特殊处理
            }
        }
    }

    /**
     * 设置开始回调
     */
    fun onStart(callback: () -> Unit): ObservableRequest<T> {
        startCallback = callback
        return this
    }


    /**
     * 设置成功回调
     */
    fun onSuccess(callback: (T?) -> Unit): ObservableRequest<T> {
        successCallback = callback
        return this
    }

    /**
     * 设置错误回调
     */
    fun onError(callback: (String?) -> Unit): ObservableRequest<T> {
        errorCallback = callback
        return this
    }

    /**
     * 设置空数据回调
     */
    fun onEmpty(callback: () -> Unit): ObservableRequest<T> {
        emptyCallback = callback
        return this
    }

    /**
     * 执行请求并观察结果
     */
    fun execute() {
        // Start fires synchronously before subscribing, so it runs ahead of any result, including
        // a value LiveData replays at once to a new observer.
        startCallback?.invoke()

        if (owner != null) {
            source.observe(owner, observer)
        } else {
            source.observeForever(observer)
        }
    }

    /**
     * 调用方用到的其他名字：onNext = onSuccess，onComplete / onFinish / onFinally = onEmpty
     * （Idle 总在最后发出），subscribe / start / launch = execute
     */
    fun onNext(callback: (T?) -> Unit) = onSuccess(callback)
    fun onComplete(callback: () -> Unit) = onEmpty(callback)
    fun onFinish(callback: () -> Unit) = onEmpty(callback)
    fun onFinally(callback: () -> Unit) = onEmpty(callback)
    fun subscribe() = execute()
    fun start() = execute()
    fun launch() = execute()

    /**
     * 移除观察者
     */
    fun removeObserver() {
        source.removeObserver(observer)
    }
}
