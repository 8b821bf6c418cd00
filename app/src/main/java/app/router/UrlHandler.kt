package app.router

import android.content.Context
import android.webkit.WebView

/**
 * Handles one kind of `bhopennative://open.native/...` link dispatched by [SkipManager];
 * `funcName` is the page's JS callback id, if any.
 */
interface UrlHandler {
    fun handle(context: Context, url: String, view: WebView?, funcName: String?)
}
