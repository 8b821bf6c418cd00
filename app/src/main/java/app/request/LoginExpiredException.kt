package app.request

/**
 * 登录已失效（code 40003）
 */
class LoginExpiredException(msg: String?) : ApiException(40003, msg)
