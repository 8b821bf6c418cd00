/*
 * Bridges calls from page JavaScript into the app. invokeHandler, exposed to the page, moves each
 * call onto the main thread. executionMethod opens "downloadFile" URLs in a browsing activity and
 * passes every other method to the listener registered on WebViewBridgeManager, if there is one. A
 * callbackId of -1 is passed on as an empty string.
 */
package com.bh.module_webview.callbacks

import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface
import android.webkit.WebView
import app.webview2.WebViewBridgeManager
import com.bh.module_webview.ui.LoadH5WebViewActivity
import com.just.agentweb.AgentWeb
import org.json.JSONObject

/***
 * h5与app数据交互*/
class AndroidInterface(
    private val activity:LoadH5WebViewActivity,
    private val agentWeb: AgentWeb?
) {
    /**
     * Every exception during download handling, such as invalid JSON in argument, is caught and
     * ignored, so a failed download gives the page no feedback.
     */
    private fun executionMethod(activity: LoadH5WebViewActivity, view: WebView?, method: String?, argument: String?,callbackId: String?) {
        if (method == "downloadFile"){
            try {
                if (argument == null || argument.isBlank()) {
                    return
                }
                val json = JSONObject(argument)
                val url: String =
                    json.optString("url")
                if (url != null && !url.isBlank()) {
                    val uri = Uri.parse(url)
                    val scheme = uri.scheme?.lowercase()
                    // Only http and https URLs are opened; any other scheme, or none, returns with
                    // no action.
                    if (scheme != "http" && scheme != "https") {
                        return
                    }
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    intent.addCategory(Intent.CATEGORY_BROWSABLE)
                    // With no component and no selector, the system picks the target only from the
                    // action, the BROWSABLE category and the URI.
                    intent.component = null
                    intent.selector = null
                    activity.startActivity(intent)
                }
            } catch (e: Exception) {

            }
        } else {
            // A method is dropped silently when no listener is registered.
            val handler = WebViewBridgeManager.getInstance().androidInterfaceListener
            if (handler != null) {
                handler.handleCall(activity, view, method, argument, callbackId ?: "")
            }
        }
    }

    @JavascriptInterface
    fun invokeHandler(method: String?, argument: String?, callbackId: Int) {
        // Methods marked with JavascriptInterface are called on a WebView thread rather than the
        // main thread, so calls from that thread are posted to the main looper before they touch
        // the activity or the view.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            executionMethod(activity, agentWeb?.webCreator?.webView, method, argument, if (callbackId == -1) "" else callbackId.toString())
        } else {
            Handler(Looper.getMainLooper()).post { executionMethod(activity, agentWeb?.webCreator?.webView, method, argument, if (callbackId == -1) "" else callbackId.toString()) }
        }
    }

}
