/*
 * Carries one required, mutable code string, with no default, so every caller must supply it.
 */
package com.bh.gpcs.model

import androidx.annotation.Keep

@Keep
data class WechatBindModel(
    var code: String
)
