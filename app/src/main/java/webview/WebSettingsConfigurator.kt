/*
 * Applies a fixed set of WebView settings through AgentWeb, and does nothing when the AgentWeb
 * instance or its settings chain is null; only the user agent depends on input.
 */
package webview

import android.annotation.SuppressLint
import com.just.agentweb.AgentWeb

/**
 * WebView设置配置器
 */
class WebSettingsConfigurator(private val agentWeb: AgentWeb?) {

    @SuppressLint("SetJavaScriptEnabled")
    fun applyWebSettings(userAgent: String) {
        agentWeb?.agentWebSettings?.webSettings?.apply {
            // 自定义 UA：只有传入非空白字符串时才覆盖 Android WebView 默认 UA
            if (!userAgent.isBlank()) {
                userAgentString = userAgent
            }
            // 启用地理位置访问
            setGeolocationEnabled(true)
            
            // 混合内容模式
            mixedContentMode = android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE

            // JavaScript设置
            javaScriptEnabled = true
            // 开启DOM storage
            domStorageEnabled = true
            // 文件访问控制
            allowFileAccess = true
            allowContentAccess = true
            // Script in file URLs cannot read other file URLs, even though file access itself is
            // allowed.
            allowFileAccessFromFileURLs = false
            // 媒体播放无需用户手势
            mediaPlaybackRequiresUserGesture = false
            // 允许JavaScript自动弹出窗口
            javaScriptCanOpenWindowsAutomatically = true

            // The cache is bypassed, so every load fetches from the network.
            setCacheMode(android.webkit.WebSettings.LOAD_NO_CACHE)

            // 设置最小字体大小
            minimumFontSize = 1

            // 适配手机屏幕操作
            useWideViewPort = true
            // 适配手机屏幕大小(自适应屏幕)
            loadWithOverviewMode = true

            // 缩放设置
            setSupportZoom(false)
            // With zoom support off, pinch zoom and on-screen controls are both unavailable.
            builtInZoomControls = false
            displayZoomControls = false

            // 图片加载
            loadsImagesAutomatically = true
            // 编码
            defaultTextEncodingName = "UTF-8"
        }
    }
}
