/*
 * Lazily created singleton holding web-bridge settings: application, domain list, JS handler and
 * page callback, set by setters and read through public getters. invokeJsCallback loads a
 * javascript: URL into a WebView that calls FXJSBridge.invokeCallbackHandler with the escaped
 * callback id and method name.
 */
package com.bh.module_webview.managers

import android.app.Application
import android.webkit.WebView
import app.jsbridge.BaseWebJsHandler
import app.jsbridge.WebCallback

class H5NativeManager {
    companion object {
        /**
         * SYNCHRONIZED makes concurrent first accesses share one instance.
         */
        val instance: H5NativeManager by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            H5NativeManager()
        }

        // JVM name kept apart from the property getter getInstance()
        @JvmName("obtainInstance")
        fun getInstance(): H5NativeManager = instance
    }
    private var application: Application? = null

    var domainNameList: List<String> = ArrayList()
        private set

    var androidInterfaceListener: BaseWebJsHandler? = null
        private set

    var webPageOperationListener: WebCallback? = null
        private set

    fun setApplication(application: Application) {
        //初始化
        this.application = application
    }

    fun setDomainNameList(list: List<String>) {
        domainNameList = list
    }

    fun setAndroidInterfaceListener(listener: BaseWebJsHandler): H5NativeManager {
        androidInterfaceListener = listener
        return this
    }

    fun setWebPageOperationListener(webListener: WebCallback): H5NativeManager {
        webPageOperationListener = webListener
        return this
    }

    fun invokeJsCallback(webView: WebView?, methodName: String? = "", callbackId: String){
        // A null webView makes this a no-op; a null methodName is interpolated as the text null.
        webView?.loadUrl("javascript:FXJSBridge.invokeCallbackHandler('${escapeJs(callbackId)}','${escapeJs(methodName)}')")
    }

    // Escapes a value for use inside a single-quoted JavaScript string literal
    private fun escapeJs(value: String?): String? {
        // Backslashes are escaped first so the backslashes added afterwards are not doubled; "a'b"
        // becomes a\'b.
        return value?.replace("\\", "\\\\")
            ?.replace("'", "\\'")
            ?.replace("\n", "\\n")
            ?.replace("\r", "\\r")
    }
}
