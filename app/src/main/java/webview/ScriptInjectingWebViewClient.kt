/*
 * Injects the fx.js asset at each page start, lets rapid repeats of the same navigation through
 * unchecked, and lets a third-party handler take over URLs both at navigation and at
 * resource-request time. The three navigation fields are shared across calls to
 * shouldOverrideUrlLoading to detect a repeat of the same URL. SSL errors always cancel the load.
 */
package webview

import android.app.Activity
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.webkit.SslErrorHandler
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import app.ui.AssetUtils
import app.ui.Logger
import app.webview2.WebViewThirdPartyManage
import com.just.agentweb.WebViewClient
import java.io.ByteArrayInputStream

/**
 * 脚本注入WebViewClient
 */
class ScriptInjectingWebViewClient(
    private val activity: Activity
) : WebViewClient() {

    // 延迟加载的注入脚本 fx.js
    private val injectedScript: String by lazy { AssetUtils.readAssetText(activity, "fx.js") }
    private var lastLoadTime=0L
    private var currentUrl=""
    private var previousUrl=""

    override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
        handler?.cancel()
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
    }

    /**
     * The lazy delegate reads the script from assets on first use, and it is then evaluated at
     * page start, before the page finishes loading.
     */
    override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        // 在页面加载前注入脚本
        view.evaluateJavascript(injectedScript, null)
    }

    override fun shouldOverrideUrlLoading(
        view: WebView?,
        request: WebResourceRequest
    ): Boolean {
        currentUrl = request.url.toString()
        // For example, the same URL at t=1000 and again at t=1300 ms returns false without
        // updating the timestamps, so the WebView loads it and the third-party check is skipped.
        if (currentUrl == previousUrl && System.currentTimeMillis() - lastLoadTime < 500) {
            // 在指定时间内重复加载URL，则不处理
            return false
        }
        lastLoadTime = System.currentTimeMillis()
        previousUrl = currentUrl

        //处理三方应用打开
        if (WebViewThirdPartyManage.getInstance().shouldOverrideUrlLoading(activity, view, request.url.toString())) return true

        return super.shouldOverrideUrlLoading(view, request)
    }

    override fun shouldInterceptRequest(
        view: WebView?,
        request: WebResourceRequest?
    ): WebResourceResponse? {
        try {
            val url: Uri? = request?.url
            val urlStr = url?.toString()
            Logger.log("SKIP_WEB_URL_Intercept", "shouldInterceptRequest：" + (urlStr ?: "空 空"))
            //要拦截的地址
            if (WebViewThirdPartyManage.getInstance().tryOpenThirdParty(activity, urlStr)) {
                // Once the third-party handler has opened the URL, an empty text body replaces the
                // real resource, so the WebView receives no content for it.
                val emptyResponse =
                    WebResourceResponse(
                        "text/plain",
                        "UTF-8",
                        ByteArrayInputStream("".toByteArray())
                    )
                return emptyResponse
            }
        } catch (e: Exception) {
        }
        return super.shouldInterceptRequest(view, request)
    }
}
