/*
 * Routes a URL to an in-app web page, to the app's own native dispatcher, or to an outside app.
 * Null, blank or invalid URLs are ignored without any callback.
 */
package com.bh.gpcs.view.utils

import android.content.Context
import android.webkit.WebView
import com.bh.module_webview.ui.LoadH5WebViewActivity
import app.router.SkipManager
import app.ui.ExternalAppUtils
import app.ui.UriUtil

object UrlOpener {

    fun openUrl(
        context: Context,
        url: String?,
        title: String? = "",
        webView: WebView? = null,
        rpc: String? = "",
        callback: (() -> Unit)? = null
    ) {
        if (url.isNullOrBlank()) return
        if (!ExternalAppUtils.isValidUrl(url)) return

        when {
            ExternalAppUtils.isHttpUrl(url) -> {
                // ✅ 走 H5 页面
                LoadH5WebViewActivity.launch(context, url, title)
            }

            // The scheme is compared exactly, so a differently cased scheme falls through to the
            // else branch.
            UriUtil.getScheme(url) == "bhopennative" -> {
                // ✅ 自定义 native 协议，走自己的 SkipManager 分发
                SkipManager.getInstance().dispatch(context, url, webView, rpc)
            }

            else -> {
                // ✅ 其他协议：无回调时交给外部应用打开
                if (callback == null) {
                    // The URL opens externally only when no callback is given; otherwise the
                    // callback runs instead and receives no URL.
                    ExternalAppUtils.openUrlExternally(context, url)
                } else {
                    callback.invoke()
                }
            }
        }
    }

}
