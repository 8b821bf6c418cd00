/*
 * Open hooks for request failures, so a subclass overrides only the kinds it handles.
 */
package app.listener

/**
 * 网络请求错误回调：ResultObserver 按错误种类调用，默认都不处理。
 * onError 交给 onUnknownError，登录失效（LoginExpiredException）也从这里到达。
 */
open class ErrorListener {
    /**
     * Overriding only onUnknownError also covers onError.
     */
    open fun onError(e: Throwable) {
        onUnknownError(e)
    }

    open fun onRequestError(e: Exception) {}

    open fun onTimeout(e: Exception) {}

    open fun onParseError(e: Exception) {}

    open fun onServerError(e: Exception) {}

    open fun onNetworkDisconnected(e: Exception) {}

    open fun onUnknownError(e: Throwable) {}
}
