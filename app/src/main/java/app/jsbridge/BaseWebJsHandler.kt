package app.jsbridge

import android.webkit.WebView
import com.bh.module_webview.ui.LoadH5WebViewActivity

/**
 * Base class for handlers of calls that H5 makes through the JS bridge.
 *
 * - `view`: may be null.
 * - `callbackId`: identifier of the JS callback.
 *
 * The default [handleCall] does nothing.
 */
abstract class BaseWebJsHandler {
    /**
     * Subclasses override this. A call left to the default is ignored and its callback is never
     * invoked.
     */
    open fun handleCall(
        activity: LoadH5WebViewActivity,
        view: WebView?,
        name: String?,
        jsonParams: String?,
        callbackId: String,
    ) {}
}
