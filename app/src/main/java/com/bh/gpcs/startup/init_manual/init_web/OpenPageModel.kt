/*
 * Holds a page URL and four nullable integer flags defaulting to zero.
 */
package com.bh.gpcs.startup.init_manual.init_web

data class OpenPageModel(
    var url: String? = "",
    var closeCurrentPage: Int? = 0,
    var callbackDeeplinkResult: Int? = 0,
    var refreshOnBack: Int? = 0,
    var invokeH5Restart: Int? = 0
)
