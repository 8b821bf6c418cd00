/*
 * Routes to /home/MainActivity through ARouter, selecting a tab from the URL's tab_indicator
 * parameter.
 */
package app.jump

import android.content.Context
import android.webkit.WebView
import com.alibaba.android.arouter.launcher.ARouter as Router
import app.router.UrlHandler
import app.ui.UriUtil

/**
 * Describe : 跳转至主页指定Tab
 */
class MainTabHandler : UrlHandler {
    override fun handle(context: Context, url: String, view: WebView?, funcName: String?) {
        val params: Map<String, String?> = UriUtil.getQueryParams(url)
        val tabIndicatorStr = params["tab_indicator"]
        // tab_indicator is 1-based and defaults to 1, but it is passed on 0-based: tab_indicator=3
        // gives index 2, and a missing value gives 0.
        val tabIndicator = tabIndicatorStr?.toIntOrNull() ?: 1
        Router.getInstance()
            .build("/home/MainActivity")
            .withInt("tab_indicator", tabIndicator - 1)
            .navigation()
    }
}
