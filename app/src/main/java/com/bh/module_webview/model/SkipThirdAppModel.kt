/*
 * Groups link rules into three nullable lists: mobile browser links, market downloads and
 * app-protocol jumps, each defaulting to null.
 */
package com.bh.module_webview.model

class SkipThirdAppModel(
    var linksDirectlyMobileBrowser: List<String>? = null, //使用移动网页打开的链接
    var linksOpenMarketDownload: List<SkipThirdPartySoftwareModel>? = null,// 跳转到应用市场下载的链接
    var linksThirdPartyAPPProtocol: List<SkipThirdPartySoftwareModel>? = null // 通过三方app协议跳转
)
