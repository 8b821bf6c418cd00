/*
 * Holds telecom operator and protocol name and URL, each defaulting to empty.
 */
package com.fx.module_one_tap_login

data class OperatorInfoModel(
    var telecom: String? = "",
    var protocolName: String? = "",
    var protocolUrl: String? = ""
)
