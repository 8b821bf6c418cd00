package app.request

/**
 * 封装网络请求异常的类
 */
abstract class ApiException(val code: Int, val detail: String?) : Exception(detail)
