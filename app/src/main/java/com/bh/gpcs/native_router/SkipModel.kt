/*
 * Pairs a read-only tag string with a read-only UrlHandler instance.
 */
package com.bh.gpcs.native_router

import androidx.annotation.Keep
import app.router.UrlHandler

@Keep
data class SkipModel(
    val tagStr: String,
    val implClass: UrlHandler
)
