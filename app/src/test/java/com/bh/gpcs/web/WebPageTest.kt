package com.bh.gpcs.web

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.ComponentName
import android.content.ContentUris
import android.content.Intent
import android.content.IntentFilter
import android.graphics.BitmapFactory
import android.net.Uri
import android.provider.MediaStore
import android.view.WindowManager
import android.webkit.PermissionRequest
import android.webkit.ValueCallback
import android.webkit.WebResourceRequest
import android.webkit.WebView
import app.webview2.WebViewBridgeManager
import com.bh.gpcs.server.LocalServer
import com.bh.gpcs.testing.ShopHost
import com.bh.module_webview.ui.LoadH5WebViewActivity
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowWebView

/** A product's page opened from an outside link: saving a long-pressed picture, the file chooser, camera and location, links to other apps. */
@RunWith(RobolectricTestRunner::class)
class WebPageTest {
    private lateinit var server: LocalServer
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        server = WebHost.start()
    }

    private fun open(url: String): Pair<LoadH5WebViewActivity, WebView> {
        val activity = WebHost.show<LoadH5WebViewActivity>(WebHost.last(WebHost.link(url), LoadH5WebViewActivity::class.java.name))
        return activity to WebHost.webView(activity.binding.container)!!
    }

    private val page get() = server.baseUrl + "item/detail?skuId=s101"

    /** A link tapped in the page: what the page's view client makes of it (true: not loaded in the page). */
    private fun tap(webView: WebView, url: String) = shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, object : WebResourceRequest {
        override fun getUrl() = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    })

    @Test
    fun longPressedPictureIsSavedToTheGallery() {
        val (activity, webView) = open(page)
        val picture = server.baseUrl + "img/sku/s101.png"
        // what the WebView's own long-press handling reaches on a device (Robolectric's WebView has no engine to pass it on)
        fun longPress(view: WebView) = shadowOf(view).onLongClickListener?.onLongClick(view)
        // a long press on text offers nothing
        shadowOf(webView).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.UNKNOWN_TYPE, null))
        longPress(webView)
        assertNull(ShadowAlertDialog.getLatestAlertDialog())

        shadowOf(webView).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, picture))
        longPress(webView)
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("是否保存图片", shadowOf(dialog).message)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        ShopHost.waitFor { ShopHost.toastShown("保存成功") }
        // the picture is in the gallery
        val gallery = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        val saved = app.contentResolver.query(gallery, arrayOf(MediaStore.Images.Media._ID, MediaStore.Images.Media.RELATIVE_PATH), null, null, null)!!.use {
            assertEquals(1, it.count)
            it.moveToFirst()
            assertEquals("Pictures/goods", it.getString(1))
            ContentUris.withAppendedId(gallery, it.getLong(0))
        }
        val bytes = app.contentResolver.openInputStream(saved)!!.use { it.readBytes() }
        // the server's 8x8 picture, as a JPEG
        assertEquals(8, BitmapFactory.decodeByteArray(bytes, 0, bytes.size).width)
        assertFalse(activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_SECURE != 0)

        // a page that forbids screenshots offers no saving either
        val (secure, secureView) = open(page + "&native_params=" + Uri.encode("""{"forbidScreenshot":true}"""))
        assertTrue(secure.window.attributes.flags and WindowManager.LayoutParams.FLAG_SECURE != 0)
        shadowOf(secureView).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, picture))
        assertNull(longPress(secureView))
        assertEquals(dialog, ShadowAlertDialog.getLatestAlertDialog())
    }

    @Test
    fun fileChooserHandsThePickedPictureToThePage() {
        val (activity, webView) = open(page)
        val chooser = shadowOf(webView).webChromeClient
        var chosen: Array<Uri>? = emptyArray()
        val callback = ValueCallback<Array<Uri>?> { chosen = it }

        // the storage permission is asked first; granted, the picker opens
        assertTrue(chooser.onShowFileChooser(webView, callback, null))
        val asked = shadowOf(activity).lastRequestedPermission
        assertTrue(Manifest.permission.READ_EXTERNAL_STORAGE in asked.requestedPermissions)
        shadowOf(app).grantPermissions(*asked.requestedPermissions)
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(asked.requestedPermissions.size))
        val picker = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_PICK, picker.action)
        assertEquals("image/*", picker.type)
        val photo = Uri.parse("content://media/external/images/media/7")
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, Intent().setData(photo))
        assertArrayEquals(arrayOf(photo), chosen)

        // with the permission held the picker opens straight away; cancelled, the page gets null
        chooser.onShowFileChooser(webView, callback, null)
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_CANCELED, null)
        assertNull(chosen)
    }

    @Test
    fun cameraAndLocationAreGrantedToTheAppsOwnPagesOnly() {
        val (_, webView) = open(page)
        // the H5 domains of the app config, as the main screen sets them
        WebViewBridgeManager.getInstance().setDomainNameList(listOf("127.0.0.1"))
        val chrome = shadowOf(webView).webChromeClient
        fun camera(origin: String): Boolean? {
            var granted: Boolean? = null
            chrome.onPermissionRequest(object : PermissionRequest() {
                override fun getOrigin() = Uri.parse(origin)
                override fun getResources() = arrayOf(RESOURCE_VIDEO_CAPTURE)
                override fun grant(resources: Array<String>?) { granted = true }
                override fun deny() { granted = false }
            })
            return granted
        }
        fun location(origin: String): Boolean? {
            var allowed: Boolean? = null
            chrome.onGeolocationPermissionsShowPrompt(origin) { _, allow, _ -> allowed = allow }
            return allowed
        }
        assertEquals(true, camera(server.baseUrl))
        assertEquals(false, camera("https://elsewhere.example/"))
        assertEquals(true, location(server.baseUrl))
        assertEquals(false, location("https://elsewhere.example/"))
        WebViewBridgeManager.getInstance().setDomainNameList(emptyList())
    }

    @Test
    fun linksToOtherAppsLeaveThePage() {
        // only the apps the test installs can be started, as on a device
        shadowOf(app).checkActivities(true)
        val (activity, webView) = open(page)
        val started = shadowOf(app)
        fun tap(url: String) = tap(webView, url)
        fun install(name: String, scheme: String) {
            val component = ComponentName(name, "$name.Main")
            shadowOf(app.packageManager).addActivityIfNotPresent(component)
            shadowOf(app.packageManager).addIntentFilterForActivity(component, IntentFilter(Intent.ACTION_VIEW).apply {
                addCategory(Intent.CATEGORY_DEFAULT)
                addDataScheme(scheme)
            })
        }
        install("com.android.browser", "http")
        install("com.android.vending", "market")

        // a plain web link stays in the page
        assertFalse(tap(server.baseUrl + "item/detail?skuId=s102"))
        assertNull(started.nextStartedActivity)
        // one marked for the browser goes there, without the mark
        assertTrue(tap(server.baseUrl + "item/detail?skuId=s102&directly_browser_key=1"))
        assertEquals(server.baseUrl + "item/detail?skuId=s102", started.nextStartedActivity.dataString)
        // WeChat pay without WeChat: a hint
        assertTrue(tap("weixin://wap/pay?prepayid=1"))
        ShopHost.waitFor { ShadowToast.showedToast("未安装微信客户端，请先下载安装") }
        // a known app's link without the app: its page in the app market
        assertTrue(tap("imeituan://www.meituan.com/web?url=x"))
        ShopHost.waitFor { started.peekNextStartedActivity() != null }
        assertEquals("market://details?id=com.sankuai.meituan", started.nextStartedActivity.dataString)

        // a page asking to close once another app opens closes after the app's link
        install("com.tencent.mm", "weixin")
        val (closing, closingView) = open(page + "&native_params=" + Uri.encode("""{"closePageAfterOpenThirdApp":true}"""))
        assertTrue(tap(closingView, "weixin://dl/scan"))
        ShopHost.waitFor { closing.isFinishing }
        assertEquals("weixin://dl/scan", started.nextStartedActivity.dataString)
        assertFalse(activity.isFinishing)
    }
}
