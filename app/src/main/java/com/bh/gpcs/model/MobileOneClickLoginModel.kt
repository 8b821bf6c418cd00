/*
 * Carries one non-null access token with no default, so callers must supply it.
 */
package com.bh.gpcs.model

data class MobileOneClickLoginModel(
    var accessToken: String
)
