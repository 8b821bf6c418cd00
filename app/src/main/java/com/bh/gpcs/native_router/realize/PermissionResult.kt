/*
 * Groups a mutable integer action and type with a result that defaults to 0 when omitted.
 */
package com.bh.gpcs.native_router.realize

import androidx.annotation.Keep

@Keep
data class PermissionResult(
    var action: Int,
    var type: Int,
    var result: Int = 0
)
