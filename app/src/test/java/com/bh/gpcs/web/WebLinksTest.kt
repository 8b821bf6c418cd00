package com.bh.gpcs.web

import android.content.Intent
import android.net.Uri
import app.extension.urlEncode
import com.bh.gpcs.server.LocalServer
import com.bh.gpcs.testing.AppHost
import com.bh.gpcs.ui.activities.main.MainActivity
import com.bh.module_webview.ui.LoadH5WebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** bhopennative://open.native/... links and a push click, delivered to SchemeActivity, open their screens. */
@RunWith(RobolectricTestRunner::class)
class WebLinksTest {
    private lateinit var server: LocalServer
    /**
     * A static page on the local server, so its URL is known in advance.
     */
    private val page get() = server.getBaseUrl() + "h5/notice.html"

    @Before
    fun start() {
        server = WebHost.start()
        // an app that isn't installed can't be started (as on a device)
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
    }

    /**
     * Builds the web screen from the intent and returns the URL its WebView loaded.
     */
    private fun loadedUrl(intent: Intent) =
        shadowOf(WebHost.webView(WebHost.show<LoadH5WebViewActivity>(intent).binding.container)).lastLoadedUrl

    @Test
    fun homepageLinkSwitchesToItsTab() {
        val main = WebHost.last(WebHost.link("bhopennative://open.native/homepage?tab_indicator=3"), "com.bh.gpcs.ui.activities.main.MainActivity")
        // The link's tab_indicator=3 reaches MainActivity as the extra 2, so the link's value and
        // the screen's index differ.
        assertEquals(2, main.getIntExtra("tab_indicator", -1))

        // the main screen opened on the New tab by a link; the user goes Home, and the link again
        // brings the New tab back
        val newTab = WebHost.last(WebHost.link("bhopennative://open.native/homepage?tab_indicator=4"), MainActivity::class.java.name)
        // The screen is built directly from the routed intent, so the tab switch can be observed
        // on it.
        val screen = Robolectric.buildActivity(MainActivity::class.java, newTab).setup()
        fun shown(tag: String) = screen.get().supportFragmentManager.findFragmentByTag(tag)?.isVisible == true
        assertTrue(shown("NewProductFragment"))
        AppHost.tap(screen.get().binding.bottomNav, "首页")
        AppHost.idle()
        assertTrue(shown("HomeFragment"))
        // The same intent is delivered again to the running screen, just as a second tap on the
        // link would deliver it.
        screen.newIntent(newTab)
        AppHost.idle()
        assertTrue(shown("NewProductFragment"))
    }

    @Test
    fun webLinkOpensItsPage() {
        val intents = WebHost.link("bhopennative://open.native/web?url=" + page.urlEncode())
        assertEquals(page, loadedUrl(WebHost.last(intents, LoadH5WebViewActivity::class.java.name)))
    }

    @Test
    fun addProductLinkOpensAddProduct() {
        WebHost.last(WebHost.link("bhopennative://open.native/addProduct"), "com.bh.gpcs.ui.activities.add_product.AddProductActivity")
    }

    @Test
    fun loginLinkStartsLogin() {
        WebHost.last(WebHost.link("bhopennative://open.native/login?closeWeb=1"), "com.bh.gpcs.ui.activities.login.phone.LoginActivity")
    }

    @Test
    fun sdkLinkFallsBackToTheWebPageWhenTheShopAppIsMissing() {
        // No shop app is installed, so the page opens in the app's web screen even though
        // openWithWebWhenFailed is 0.
        val intents = WebHost.link("bhopennative://open.native/sdk?type=1&openWithWebWhenFailed=0&url=" + Uri.encode(page))
        assertEquals(page, loadedUrl(WebHost.last(intents, LoadH5WebViewActivity::class.java.name)))
    }

    @Test
    fun pushClickOpensItsTargetPage() {
        // the click intent as PushClient builds it (logRouterIntent), carried by the notification as a URI
        val click = Intent().apply {
            // The router URI has an empty query here; the target URL travels in the directUrl
            // extra, URL-encoded.
            data = Uri.parse("bhopennative://open.native/router?")
            setPackage(RuntimeEnvironment.getApplication().packageName)
            putExtra("directUrl", page.urlEncode())
            putExtra("gttask", "")
        }.toUri(Intent.URI_INTENT_SCHEME)
        // The intent is converted to a URI and parsed back, the form a notification carries, so
        // the extras must survive that round trip.
        val intents = WebHost.viaScheme(Intent.parseUri(click, Intent.URI_INTENT_SCHEME))
        assertEquals(page, loadedUrl(WebHost.last(intents, LoadH5WebViewActivity::class.java.name)))
    }
}
