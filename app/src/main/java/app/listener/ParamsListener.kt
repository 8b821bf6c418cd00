/*
 * The default returns params unchanged, so query and JSON body fields become headers.
 */
package app.listener

/**
 * 请求参数回调：返回的参数作为请求头发出（见 InterceptorRegistry）
 */
open class ParamsListener {
    open fun onParams(params: HashMap<String, Any>, method: String?): HashMap<String, Any> = params
}
