/*
 * Opens the whole routed URL, query included, in LoadH5WebViewActivity; the WebView and callback
 * name are not used.
 */
package app.jump

import android.content.Context
import android.webkit.WebView
import app.router.UrlHandler
import com.bh.module_webview.ui.LoadH5WebViewActivity

/**
 * Describe : 打开H5网页
 */
class H5WebHandler : UrlHandler {
    override fun handle(context: Context, url: String, view: WebView?, funcName: String?) {
        LoadH5WebViewActivity.launch(context, url)
    }
}
