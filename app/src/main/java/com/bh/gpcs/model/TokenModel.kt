/*
 * Wraps a single nullable token string, which defaults to empty rather than null.
 */
package com.bh.gpcs.model

data class TokenModel(
    var token: String? = ""
)
