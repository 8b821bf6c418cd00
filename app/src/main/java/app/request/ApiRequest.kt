/*
 * Wraps a Single of BaseResponse so callers can chain lifecycle, start, end, success and error
 * handlers onto one shared ResultObserver, then call execute. Execute maps each response through
 * unwrapData, runs the upstream on the IO scheduler and delivers results to the observer on the
 * Android main thread, so handlers must be chained before execute.
 */
package app.request

import androidx.lifecycle.Lifecycle
import com.framework.lib_network.remote.BaseResponse
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * HTTP 请求封装
 */
class ApiRequest<T : Any>(
    @JvmField val single: Single<BaseResponse<T>>
) {

    /**
     * Every builder method stores its handler here, and execute subscribes this same instance, so
     * all chained settings reach the one subscription.
     */
    @JvmField
    val callbacks: ResultObserver<T> = ResultObserver()

    /**
     * 绑定生命周期
     */
    fun bindLifecycle(lifecycle: Lifecycle): ApiRequest<T> {
        callbacks.lifecycleOwner = lifecycle
        return this
    }

    /**
     * 请求开始
     */
    fun onStart(startRequestMethod: (Disposable) -> Unit): ApiRequest<T> {
        callbacks.withStartAction(startRequestMethod)
        return this
    }

    /**
     * 请求结束
     */
    fun onEnd(endRequestMethod: () -> Unit): ApiRequest<T> {
        callbacks.withEndAction(endRequestMethod)
        return this
    }

    /**
     * 请求成功
     */
    fun onSuccess(successMethod: (T?) -> Unit): ApiRequest<T> {
        callbacks.withSuccessAction(successMethod)
        return this
    }

    /**
     * 请求失败
     */
    fun onError(errorMethod: (Throwable) -> Unit): ApiRequest<T> {
        callbacks.withErrorAction(errorMethod = errorMethod)
        return this
    }

    /**
     * 请求失败
     */
    fun onErrorFlagged(
        flag: Boolean? = true,
        errorMethod: (Throwable) -> Unit
    ): ApiRequest<T> {
        callbacks.withErrorAction(flag, errorMethod)
        return this
    }

    /**
     * 数据转换
     */
    @Throws(RequestException::class)
    fun <T> unwrapData(response: BaseResponse<T>): T {
        // Only code 200 yields a value: 200 with null data throws EmptyDataException, 40003 throws
        // LoginExpiredException with msg, and for example 500 throws ServerException(500, msg),
        // each reaching the error handler.
        return when (response.code) {
            200 -> response.data ?: throw EmptyDataException()
            40003 -> throw LoginExpiredException(response.msg)
            else -> throw ServerException(response.code, response.msg)
        }
    }

    /**
     * 执行请求
     */
    fun execute() {
        single.map { unwrapData(it) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(callbacks)
    }
}
