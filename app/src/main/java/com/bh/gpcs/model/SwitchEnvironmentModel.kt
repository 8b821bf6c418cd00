package com.bh.gpcs.model

/**
 * 环境切换model
 */
data class SwitchEnvironmentModel(
    var showName: String,
    var domainName: String,
    var currentSelect: Boolean = false
)
