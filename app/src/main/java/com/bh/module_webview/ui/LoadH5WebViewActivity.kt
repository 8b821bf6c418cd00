/*
 * Shows an H5 page in an AgentWeb WebView, opened through Navigator.launch with the URL and title
 * passed as intent extras. initData builds AgentWeb through WebViewHolder, then lets
 * WebParamsHandler check the URL, and its callback creates WebNavigationHandler and loads the
 * page. The loaded address is either the raw URL or the url query parameter of a bhopennative
 * link, with bridge parameters appended depending on the host. Lifecycle calls are forwarded to
 * AgentWeb, and EventBus reload requests arrive only while the activity is started. The raw URL is
 * kept in MMKV so that a restored instance reopens the page from scratch.
 */
package com.bh.module_webview.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import mvvm.BaseActivity
import mvvm.LoginViewModel
import app.webview2.WebViewBridgeManager
import com.bh.module_webview.databinding.ActivityWebviewBinding
import com.just.agentweb.AgentWeb
import app.extension.urlDecode
import app.webview.handler.WebNavigationHandler
import app.webview.handler.WebParamsHandler
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.ui.Logger
import app.ui.MmkvUtil
import app.ui.UriUtil
import app.ui.UrlStack
import app.webview.EnumHolder
import app.webview.WebEventType
import app.webview.WebViewHolder

class LoadH5WebViewActivity : BaseActivity<ActivityWebviewBinding, LoginViewModel>(
    ActivityWebviewInflater, LoginViewModel::class.java
) {
    private lateinit var agentWeb: AgentWeb
    /**
     * Assigned only inside the handleUrl callback, so it stays uninitialized until
     * WebParamsHandler calls back; getEventHandler checks for this.
     */
    private lateinit var eventHandler: WebNavigationHandler
    private lateinit var webConfig: WebViewHolder
    private lateinit var paramsHandler: WebParamsHandler

    /**
     * Raw URL from the key_url extra; onSaveInstanceState persists this value.
     */
    private var url: String = "";
    /**
     * The address actually handed to AgentWeb after getTargetUrl and resolveUrl; it is recomputed
     * on every reload.
     */
    private var loadedUrl: String = "";

    /**
     * 封装 WebView 页面的跳转逻辑
     * 调用 launch(url) 时会自动处理 url 的合法性检查
     */
    companion object Navigator {
        const val H5_SCHEME_URL = "bhopennative://open.native/web"
        const val LOAD_URL_KEY = "key_load_url"

        fun launch(
            context: Context,
            url: String?,
            title: String? = ""
        ) {
            // 如果 url 是 null 或者是空白字符串，直接返回，绝不打开页面
            if (url == null || url.isBlank()) return

            // These extra keys must match the ones initData reads back.
            val intent = Intent(context, LoadH5WebViewActivity::class.java)
            intent.putExtra("key_url", url)
            intent.putExtra("key_title", title)
            context.startActivity(intent)
        }
    }

    override fun initData() {
        // A missing extra falls back to an empty string instead of null.
        url = intent.getStringExtra("key_url") ?: ""
        val title = intent.getStringExtra("key_title") ?: ""

        // 1. 初始化配置
        webConfig = WebViewHolder(this, binding, title)
        // AgentWeb has to exist before WebParamsHandler is built, because the handler receives it.
        agentWeb = webConfig.initAgentWeb()

        // 2. 处理逻辑
        paramsHandler = WebParamsHandler(this, binding, agentWeb)
        // Loading happens only when handleUrl invokes this callback.
        paramsHandler.handleUrl(url) {
            initHandlersAndLoad()
        }
    }


    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // WebNavigationHandler handles the key first; the default handling runs only when it
        // returns false.
        return eventHandler.onBackPressed(keyCode) || super.onKeyDown(keyCode, event)
    }

    private fun initHandlersAndLoad() {

        var targetUrl = getTargetUrl()

        // 处理 URL 特殊逻辑
        loadedUrl = resolveUrl(targetUrl)

        val currentWebChromeClient = webConfig.chromeClient

        // 2. 初始化事件处理器
        eventHandler = WebNavigationHandler(
            activity = this,
            binding = binding,
            agentWeb = agentWeb,
            paramsHandler = paramsHandler,
            webChromeClient = currentWebChromeClient,
            onPageRefresh = { clearCacheAndReload() }
        )

        // 3. 绑定按钮
        eventHandler.bindButtons()

        // 4. 加载 URL
        agentWeb.urlLoader.loadUrl(loadedUrl)
        // A registered bridge listener is told about each load with the resolved URL;
        // clearCacheAndReload repeats this call.
        WebViewBridgeManager.getInstance().webPageOperationListener?.onPageLoad(
            activity = this,
            webView = agentWeb.webCreator.webView,
            url = loadedUrl
        )
        Logger.log("PAGE_WEB_URL", loadedUrl)

    }

    /**
     * 强制清理缓存并重新加载 H5 页面。
     */
    private fun clearCacheAndReload() {
        val webView = agentWeb.webCreator.webView
        // Passing true also deletes disk cache files, so the reload cannot be served from them.
        webView.clearCache(true)
        webView.clearHistory()
        // UrlStack is popped here, as in onDestroy, before the page loads again.
        UrlStack.pop()
        // 提取并清洗目标地址
        var targetUrl = getTargetUrl()

        // The URL is resolved again, so buildParams is called again for this load.
        loadedUrl = resolveUrl(targetUrl)
        agentWeb.urlLoader.loadUrl(loadedUrl)
        WebViewBridgeManager.getInstance().webPageOperationListener?.onPageLoad(
            activity = this,
            webView = agentWeb.webCreator.webView,
            url = loadedUrl
        )
        Logger.log("PAGE_WEB_URL", loadedUrl)
    }

    /**
     * There are three cases: a host in domainNameList gets the parameters appended; a host that is
     * present but not listed is returned unchanged; a URL with no host gets them only when
     * needAppendParams is set. For example, a listed host with buildParams {k=v} returns
     * UriUtil.withQueryParams(targetUrl, {k=v}). If no listener is registered or buildParams
     * returns null, the URL comes back unchanged.
     */
    fun resolveUrl(targetUrl: String): String {
        val domainNameList =
            WebViewBridgeManager.getInstance().domainNameList
        val host = UriUtil.getHost(targetUrl)
        val buildParams: Map<String, String>? =
            WebViewBridgeManager.getInstance().webPageOperationListener?.buildParams(
                activity = this,
                webView = agentWeb.webCreator.webView
            )
        // 域名在白名单内时追加参数；无域名时仅在需要时追加；其余原样返回
        if (host == null || !domainNameList.contains(host)) {
            if (host != null) return targetUrl
            if (!paramsHandler.needAppendParams) return targetUrl
        }
        return buildParams?.let {
            UriUtil.withQueryParams(targetUrl, it)
        } ?: targetUrl
    }

    /**
     * A url starting with H5_SCHEME_URL, in any letter case, yields its decoded url query
     * parameter, and a missing parameter becomes an empty string; every other URL passes through
     * as it is.
     */
    private fun getTargetUrl(): String {
        // 提取并清洗目标地址
        return if (url.startsWith(H5_SCHEME_URL, ignoreCase = true)) {
            (UriUtil.getQueryParams(url)["url"] ?: "").urlDecode()
        } else {
            url
        }
    }

    override fun onResume() {
        // AgentWeb resumes before super.onResume runs.
        agentWeb.webLifeCycle.onResume()
        super.onResume()

        // Each flag is reset before its action, so the action runs once each time the flag is set.
        if (paramsHandler.hideTitleBar) {
            paramsHandler.hideTitleBar = false
            eventHandler.invokePageRefresh()
        }

        if (paramsHandler.forbidScreenshot) {
            paramsHandler.forbidScreenshot = false
            // Calls the page's onRestart JavaScript function.
            agentWeb.webCreator.webView.loadUrl("javascript:onRestart()")
        }
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        Logger.log(
            "dasjkd",
            "onRestore"
        )
        // This is the URL persisted by onSaveInstanceState. When it is present, a new instance is
        // launched with it and this restored one finishes; the title is not saved, so the default
        // is used.
        val url = MmkvUtil.getInstance().getString(LOAD_URL_KEY)
        if (!url.isBlank()) {
            Navigator.launch(this, url)
            finish()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        Logger.log(
            "dasjkd",
            "onSave"
        )
        // Stored in MMKV rather than in outState, and onDestroy removes it.
        MmkvUtil.getInstance().putString(LOAD_URL_KEY, url)
    }

    override fun onPause() {
        agentWeb.webLifeCycle.onPause()
        super.onPause()
    }

    override fun onDestroy() {
        agentWeb.webLifeCycle.onDestroy()
        super.onDestroy()
        UrlStack.pop()
        // With the key removed, a later restore without a new save launches nothing.
        MmkvUtil.getInstance().remove(LOAD_URL_KEY)
    }

    fun getEventHandler(): WebNavigationHandler? {
        // Returns null until initHandlersAndLoad has run.
        return if (::eventHandler.isInitialized) eventHandler else null
    }

    fun getParamsHandler(): WebParamsHandler? {
        return if (::paramsHandler.isInitialized) paramsHandler else null
    }

    override fun onStart() {
        super.onStart()
        // Registration lasts from onStart to onStop, so events posted while the activity is
        // stopped are not delivered here.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }


    /**
     * MAIN mode delivers events on the UI thread, where WebView calls must run; values other than
     * REFRESH_PAGE are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: EnumHolder) {
        when (event.value) {
            WebEventType.REFRESH_PAGE -> {
                // 在调用 JS 前检查 WebView 是否初始化完成
                if (::agentWeb.isInitialized) {
                    agentWeb.webCreator.webView.loadUrl(
                        "javascript:window.location.reload( true )"
                    )
                } else {
                    // 记录异常，方便排查
                    Logger.log(
                        "WebView",
                        "agentWeb 尚未初始化，无法执行 reload"
                    )
                }
            }
        }
    }


    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the request code and the grant results are forwarded; the permissions array is
        // dropped.
        eventHandler.onRequestPermissionsResult(requestCode, grantResults)
    }
}
