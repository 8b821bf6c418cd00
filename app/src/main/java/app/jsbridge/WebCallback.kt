package app.jsbridge

import android.webkit.WebView
import com.bh.module_webview.ui.LoadH5WebViewActivity
import mvvm.LoginViewModel

/**
 * Hooks the host app gives the H5 page: page loaded, extra URL params, share, location
 * permission before loading, and saving a long-pressed image.
 */
interface WebCallback {
    fun onPageLoad(activity: LoadH5WebViewActivity, webView: WebView?, url: String)

    fun buildParams(activity: LoadH5WebViewActivity, webView: WebView?): Map<String, String>

    fun share(activity: LoadH5WebViewActivity, vm: LoginViewModel?, webView: WebView?, shareId: String)

    fun requestLocationPermission(activity: LoadH5WebViewActivity, webView: WebView?, method: () -> Unit)

    fun saveImage(activity: LoadH5WebViewActivity, webView: WebView?, imageUrl: String)
}
