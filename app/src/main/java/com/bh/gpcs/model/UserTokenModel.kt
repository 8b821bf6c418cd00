/*
 * Holds an optional token, device id and expiry string, plus a channel that defaults to 0 rather
 * than null.
 */
package com.bh.gpcs.model

import androidx.annotation.Keep

@Keep
data class UserTokenModel(
    var token: String? = null,
    var deviceId: String? = null,
    var channel: Int? = 0,
    var expireTime: String? = null
)
