/*
 * Carries a mobile number and SMS code as non-null strings, empty by default.
 */
package com.bh.gpcs.model

data class MobileLoginModel(
    var mobile: String = "",
    var smsCode: String = ""
)
