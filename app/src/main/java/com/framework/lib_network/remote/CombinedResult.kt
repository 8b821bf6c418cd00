package com.framework.lib_network.remote

/**
 * 结果的包装类, 用来保存接口请求的index, 然后后续能正常排序. 有些组件可能有错误的appId等参数,
 *     则data是null, error是服务器回来的错误消息.
 */
data class CombinedResult<T>(
    val index:Int,
    val data:T?,
    val error: String?
)
