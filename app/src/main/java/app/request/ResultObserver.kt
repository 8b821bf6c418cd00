/*
 * Turns an RxJava Single into callbacks set by the caller: startAction on subscribe, then
 * successAction or errorAction, each followed by endAction. When the given Lifecycle is DESTROYED,
 * results and errors are dropped with no callback. When logEnabled is true, errors are first
 * reported to NetworkManager's configured listener according to their type. An EmptyDataException
 * counts as a success with null data.
 */
package app.request

import androidx.lifecycle.Lifecycle
import app.network.NetworkManager
import app.request.RequestException
import com.google.gson.JsonSyntaxException
import io.reactivex.rxjava3.core.SingleObserver
import io.reactivex.rxjava3.disposables.Disposable
import java.io.EOFException
import java.net.SocketTimeoutException

/**
 * ResultObserver 是一个网络请求单一数据结果观察者
 */
open class ResultObserver<T : Any> constructor(
    var lifecycleOwner: Lifecycle? = null
) :
    SingleObserver<T> {
    var startAction: ((d: Disposable) -> Unit) = {}
    var successAction: ((t: T?) -> Unit) = {}
    var errorAction: ((throwable: Throwable) -> Unit) = {}
    var endAction: (() -> Unit) = {}

    /**
     * Nullable, but only true turns on listener reporting, so null behaves like false.
     */
    var logEnabled: Boolean? = true

    override fun onError(e: Throwable) {
        // Checked before any callback, so a destroyed owner gets neither errorAction nor
        // endAction. A null lifecycle never skips.
        if (lifecycleOwner?.currentState == Lifecycle.State.DESTROYED) {
            return
        }
        if (e is EmptyDataException) {
            successAction(null)
            endAction()
            return
        }
        // LoginExpiredException is always reported to onError, even when logEnabled is false or null.
        if (e is LoginExpiredException) {
            NetworkManager.getInstance().config.networkResultListener?.onError(e)
            errorAction(e)
            endAction()
            return
        }
        if (logEnabled == true) {
            when (e) {
                is RequestException -> {
                    NetworkManager.getInstance().config.networkResultListener?.onRequestError(e)
                }

                is SocketTimeoutException -> {
                    //请求超时
                    NetworkManager.getInstance().config.networkResultListener?.onTimeout(e)
                }

                is JsonSyntaxException -> {
                    //解析错误
                    NetworkManager.getInstance().config.networkResultListener?.onParseError(e)
                }

                is ServerException -> {
                    //服务器错误
                    NetworkManager.getInstance().config.networkResultListener?.onServerError(e)
                }

                else -> {
                    NetworkManager.getInstance().config.networkResultListener?.onError(e)
                }
            }
        }
        // An EOFException is wrapped in a new Exception with a readable message, and errorAction
        // receives that wrapper; the listener has already seen the original.
        val throwable = if (e is EOFException) {
            Exception("服务器返回的响应体为空（或格式完全不符合预期的 JSON）:${e.message}")
        } else {
            e
        }
        errorAction(throwable)
        endAction()

    }


    /**
     * There is no lifecycle check here, so startAction runs even for a destroyed owner.
     */
    override fun onSubscribe(d: Disposable) {
        startAction(d)
    }

    override fun onSuccess(value: T) {
        if (lifecycleOwner?.currentState == Lifecycle.State.DESTROYED) {
            return
        }
        successAction(value)
        endAction()
    }


}
