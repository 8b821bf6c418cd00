package com.framework.lib_network.remote

/**
 * The envelope of every answer: {"code":200,"msg":"ok","data":…}. Only code 200 carries data;
 * any other code is an error whose msg is shown to the user.
 */
class BaseResponse<T> {
    var code: Int = 0
    var msg: String? = null
    var data: T? = null
}
