/*
 * Builder-style setters that each replace one ResultObserver callback and return the same
 * observer, so calls can be chained.
 */
package app.request

import io.reactivex.rxjava3.disposables.Disposable

fun <T : Any> ResultObserver<T>.withSuccessAction(successMethod: ((t: T?) -> Unit)): ResultObserver<T> {
    successAction = successMethod
    return this
}

fun <T : Any> ResultObserver<T>.withStartAction(startRequestMethod: ((d: Disposable) -> Unit)): ResultObserver<T> {
    startAction = startRequestMethod
    return this
}

fun <T : Any> ResultObserver<T>.withErrorAction(
    logEnabled: Boolean? = true, errorMethod: ((throwable: Throwable) -> Unit)
): ResultObserver<T> {
    // This also sets logEnabled, so calling it without that argument resets it to true.
    this.logEnabled = logEnabled
    errorAction = errorMethod
    return this
}

fun <T : Any> ResultObserver<T>.withEndAction(endRequestMethod: (() -> Unit)): ResultObserver<T> {
    endAction = endRequestMethod
    return this
}
