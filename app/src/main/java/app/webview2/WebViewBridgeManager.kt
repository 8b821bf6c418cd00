package app.webview2

import com.bh.module_webview.managers.H5NativeManager

/**
 * The bridge manager the web screens name; the class is [H5NativeManager].
 */
typealias WebViewBridgeManager = H5NativeManager
