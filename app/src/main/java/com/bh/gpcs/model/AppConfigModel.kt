package com.bh.gpcs.model

/**
 * 应用里面的各种配置
 */
data class AppConfigModel(
    var h5DomainList: List<String>? = null,
    var comparePageUrl: String? = "",
    var androidUpgradeSwitch: Boolean? = false,//android升级开关
    var androidLatestVersion: String? = "",
)
