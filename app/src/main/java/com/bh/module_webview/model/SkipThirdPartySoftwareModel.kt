/*
 * Pairs a package name, match string and in-app download flag, all nullable, defaulting to empty
 * or false.
 */
package com.bh.module_webview.model

data class SkipThirdPartySoftwareModel(
    var apkPackageName: String? = "",  // apk包名
    var matchedStr: String? = "",  // 匹配字符串
    var inAppDownload: Boolean? = false  // 是否应用内下载
)
