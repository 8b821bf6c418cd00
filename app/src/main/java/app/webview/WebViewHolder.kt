/*
 * Sets up an AgentWeb browser inside an H5 activity's container. It uses a script-injecting web
 * client and a custom chrome client that writes to the page's title view. initAgentWeb builds the
 * AgentWeb instance first, then applies the user agent and registers the JavaScript bridge.
 * setUserAgent and injectJsBridge read the lateinit agentWeb, so they must not be called before
 * initAgentWeb.
 */
package app.webview

import android.graphics.Color
import android.widget.LinearLayout
import app.extension.dpToPx
import com.bh.module_webview.callbacks.AndroidInterface
import com.bh.module_webview.ui.LoadH5WebViewActivity
import com.just.agentweb.AgentWeb
import com.just.agentweb.DefaultWebClient
import com.bh.module_webview.databinding.ActivityWebviewBinding
import webview.CustomChromeClient
import webview.ScriptInjectingWebViewClient
import webview.WebSettingsConfigurator

class WebViewHolder(
    private val activity: LoadH5WebViewActivity,
    private val binding: ActivityWebviewBinding,
    private val title: String
) {

   private lateinit var agentWeb:AgentWeb


    private val webViewClient: ScriptInjectingWebViewClient = ScriptInjectingWebViewClient(activity)

    /**
     * Created on first access, which happens while initAgentWeb builds AgentWeb, and reused after
     * that.
     */
    val chromeClient by lazy { createChromeClient() }


    private fun createChromeClient(): CustomChromeClient{
        return CustomChromeClient(activity, title, binding.titleView)
    }


    fun initAgentWeb(): AgentWeb {
        val indicatorColor = Color.parseColor("#247bff")
        val indicatorHeight = dpToPx(activity, 1f)
        agentWeb = AgentWeb.with(activity)
            .setAgentWebParent(binding.container, LinearLayout.LayoutParams(-1, -1))
            .useDefaultIndicator(indicatorColor, indicatorHeight)
            .setWebChromeClient(chromeClient)
            .setWebViewClient(webViewClient)
            .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.DERECT)
            .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
            .createAgentWeb()
            .ready()
            .get()
        // These two calls come after the assignment because both read agentWeb.
        setUserAgent()
        injectJsBridge()
        return agentWeb
    }

    fun injectJsBridge(){
        // Exposes an AndroidInterface tied to this activity and AgentWeb to page scripts under the
        // name nplusapp.
        agentWeb.jsInterfaceHolder.addJavaObjects(
            mapOf(
                "nplusapp" to AndroidInterface(activity, agentWeb)
            )
        )
    }

    fun setUserAgent(){
        val custom = WebSettingsConfigurator(agentWeb)
        // Keeps the WebView's existing user agent and appends " platform/android", for example
        // "<default UA> platform/android".
        val ua = "${agentWeb.webCreator.webView.settings.userAgentString} platform/android"
        // 应用到AgentWeb的WebView实例
        custom.applyWebSettings(ua)
    }


}
