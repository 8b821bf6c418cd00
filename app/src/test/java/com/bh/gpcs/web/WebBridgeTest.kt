/*
 * Opens an H5 page from an outside link, then drives its JavaScript bridge object directly and
 * checks every answer. The app starts against the local server, the router link is followed to
 * LoadH5WebViewActivity, and its WebView is found in the screen's container. Native answers come
 * back by loading a javascript: URL into the WebView, so after each call the main looper is idled
 * and the WebView's last loaded URL is read as that call's reply. closePage has to come last
 * because it finishes the activity.
 */
package com.bh.gpcs.web

import android.net.Uri
import android.view.View
import com.bh.gpcs.server.LocalServer
import com.bh.module_webview.callbacks.AndroidInterface
import com.bh.module_webview.ui.LoadH5WebViewActivity
import com.bh.gpcs.testing.AppHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WebBridgeTest {
    private lateinit var server: LocalServer

    @Before
    fun start() {
        server = WebHost.start()
    }

    @Test
    fun pageCallsReachTheBridgeAndEachIsAnsweredThroughItsCallback() {
        // The hideTitleBar flag in native_params is what makes the title bar GONE in the next
        // check.
        val page = server.getBaseUrl() + "h5/page.html?native_params={\"hideTitleBar\":true}"
        val activity = WebHost.show<LoadH5WebViewActivity>(WebHost.last(WebHost.link(page), LoadH5WebViewActivity::class.java.name))
        assertEquals(View.GONE, activity.binding.layoutTitleBar.visibility)
        val webView = WebHost.webView(activity.binding.container)!!
        assertEquals(page, shadowOf(webView).lastLoadedUrl)

        // what fx.js hands on for the page's nplusapp.invokeHandler(method, params, callback)
        val bridge = shadowOf(webView).getJavascriptInterface("nplusapp") as AndroidInterface
        // If a handler never answers, this returns the previous call's URL, so a missing reply
        // shows up as a mismatch.
        fun call(method: String, json: String, callbackId: Int): String {
            bridge.invokeHandler(method, json, callbackId)
            AppHost.idle()
            return shadowOf(webView).lastLoadedUrl
        }
        // The callback id goes in quoted as a string, and the JSON sits unescaped inside single
        // quotes.
        fun answer(callbackId: Int, json: String) = "javascript:FXJSBridge.invokeCallbackHandler('$callbackId','$json')"

        assertEquals(answer(1, """{"result": true}"""), call("operationClipboard", """{"type":2,"str":"比价"}""", 1))
        // This reads back the text written by the type 2 call above, so the two calls must keep
        // this order.
        assertEquals(answer(2, """{"content":"比价"}"""), call("operationClipboard", """{"type":1}""", 2))
        assertEquals(answer(3, """{"result": false,"msg": "type不匹配"}"""), call("operationClipboard", """{"type":9}""", 3))
        // The test installs no package named com.tencent.mm, so the answer is false.
        assertEquals(answer(4, """{"isInstall": false}"""), call("isInstallApp", """{"url":"com.tencent.mm"}""", 4))
        // Only the prefix is checked because the height depends on the environment.
        assertTrue(call("barHeight", "{}", 5).contains("""('5','{"statusBarHeight":"""))
        // a link the page opens: systemSetting reports the location permission state back
        val systemSetting = """{"url":"bhopennative://open.native/systemSetting?action=1&type=2"}"""
        assertEquals(answer(6, """{"action":1,"type":2,"result":0}"""), call("openPage", systemSetting, 6))

        // An id of -1 means no answer is expected; the effect is checked on the activity instead.
        call("closePage", "{}", -1)
        assertTrue(activity.isFinishing)
    }
}
