/*
 * Sealed set of request states: idle, loading, success with nullable data, or error holding its
 * throwable.
 */
package app.request

sealed class ApiResult<out T> {
    object Loading : ApiResult<Nothing>()
    data class Success<out T>(val data: T?) : ApiResult<T>()
    data class Error(val throwable: Throwable) : ApiResult<Nothing>()
    object Idle : ApiResult<Nothing>()
}
