package app.request

/**
 * 服务器返回的业务错误（code 不是 200，也不是 40003）
 */
class ServerException(code: Int, msg: String?) : ApiException(code, msg)
