package app.request

/**
 * 请求本身出错（未到达服务器的业务处理）
 */
class RequestException(code: Int, detail: String?) : ApiException(code, detail)
