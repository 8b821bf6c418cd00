/*
 * Reads a URL-encoded JSON object from the native_params query parameter and applies it to the
 * host activity's status bar, title bar, screenshot protection and long-press image saving. It
 * also records behaviour flags and the shareId that WebNavigationHandler later reads. handleUrl is
 * the entry point and applies everything in a fixed order before handing control back through
 * onProcessed. When the parameter is missing or malformed, the model is null and every setting
 * falls back to its default.
 */
package app.webview.handler

import android.app.AlertDialog
import android.view.View
import android.view.WindowManager
import android.webkit.WebView
import com.bh.module_webview.databinding.ActivityWebviewBinding
import app.extension.setMarginBottom
import app.extension.setVisibleOrGone
import app.extension.urlDecode
import app.ui.Logger
import app.ui.UriUtil
import com.bh.gpcs.R
import app.webview2.WebViewBridgeManager
import app.webview2.WebViewThirdPartyManage
import com.bh.module_webview.model.H5UrlParamsModel
import com.bh.module_webview.ui.LoadH5WebViewActivity
import com.google.gson.Gson
import com.gyf.immersionbar.ImmersionBar
import com.just.agentweb.AgentWeb
import com.bh.gpcs.R as CommonR

/**
 * 负责解析 WebView URL 中的 native_params 参数，
 * 并根据参数应用沉浸式状态栏、标题栏显隐、截屏禁用等行为。
 */
class WebParamsHandler(
    private val activity: LoadH5WebViewActivity,
    private val binding: ActivityWebviewBinding,
    private val agentWeb: AgentWeb?,
) {

    /**
     * These flags start as false or blank and are only overwritten by applyParams, so they reflect
     * the most recent URL passed to handleUrl.
     */
    var disableSwipeBack = false

    var controlBackAndClose = false

    var needAppendParams = false

    var hideTitleBar = false

    var forbidScreenshot = false

    var shareId = ""

    /**
     * 从 URL 中提取 native_params 参数并解析为 model，
     * 参数缺失或解析失败时返回 null。
     */
    private fun parseParams(url: String): H5UrlParamsModel? {
        // A URL without native_params yields null without attempting to parse it.
        val nativeParams = UriUtil.getQueryParams(url)["native_params"] ?: return null
        return try {
            // The value is decoded before Gson parses it; any decode or JSON error is logged and
            // turned into null rather than thrown.
            Gson().fromJson(nativeParams.urlDecode(), H5UrlParamsModel::class.java)
        } catch (e: Exception) {
            Logger.error("WebParams", "解析参数失败: ${e.message}")
            null
        }
    }

    /** 根据 model 记录页面行为参数，并更新刷新/分享按钮图标 */
    fun applyParams(model: H5UrlParamsModel?) {
        // Comparing with == true maps a null model or null field to false, so a URL without
        // parameters resets every flag.
        WebViewThirdPartyManage.setNeedFinish(model?.closePageAfterOpenThirdApp == true)
        disableSwipeBack = model?.disableSwipeBack == true
        controlBackAndClose = model?.controlBackAndClose == true
        shareId = model?.shareId ?: ""
        needAppendParams = model?.needAppendParams == true
        // The icon has to stay in step with the branch in onRefreshClick, which also uses
        // shareId.isBlank() to choose between refresh and share.
        binding.ivRefresh.setImageResource(
            if (shareId.isBlank()) R.drawable.ic_action_refresh
            else R.drawable.ic_action_share,
        )
    }

    /** 配置截屏禁用 */
    fun applyScreenshotPolicy(model: H5UrlParamsModel?) {
        val webView = agentWeb?.webCreator?.webView ?: return
        // FLAG_SECURE blocks screenshots of the window, and removing the long-click listener also
        // disables the save-image dialog.
        if (model?.forbidScreenshot == true) {
            activity.window.setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE,
            )
            webView.setOnLongClickListener(null)
        } else {
            activity.window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
            // Reinstalling the listener here restores image saving when a later URL no longer
            // forbids screenshots.
            webView.setOnLongClickListener { v -> onWebViewLongClick(webView, v) }
        }
    }

    /** 配置沉浸式状态栏 */
    fun applyStatusBar(model: H5UrlParamsModel?) {
        // With a null model the status bar gets dark text, a white background and a visible title
        // bar.
        val immersionBar = ImmersionBar.with(activity, false)
        immersionBar.statusBarDarkFont(
            model?.statusBarTextWhite != true,
        )
        // Only immersiveMode 2 draws content under a transparent status bar and hides the title
        // bar regardless of hideTitleBar; any other value, including null, uses the normal layout.
        when (model?.immersiveMode) {
            2 -> {
                immersionBar.transparentStatusBar()
                immersionBar.fitsSystemWindows(false)
                binding.layoutTitleBar.setVisibleOrGone(false)
            }
            else -> {
                immersionBar.statusBarColor(CommonR.color.white)
                immersionBar.fitsSystemWindows(true)
                binding.layoutTitleBar.setVisibleOrGone(model?.hideTitleBar != true)
            }
        }
        immersionBar.navigationBarColor(CommonR.color.white).navigationBarDarkIcon(true)
        // The bottom margin equals the navigation bar height, so page content is not covered by
        // the navigation bar.
        binding.container.setMarginBottom(ImmersionBar.getNavigationBarHeight(activity))
        // init is called last, because only then are the accumulated ImmersionBar settings
        // applied.
        immersionBar.init()
    }

    /**
     * 应用所有参数行为（沉浸式 + 截屏 + 参数）。
     * 需要定位权限时交由 webPageOperationListener 处理，否则直接调用 [onProcessed]。
     */
    fun handleUrl(url: String, onProcessed: () -> Unit) {
        // The status bar and screenshot policy are applied before applyParams, but none of them
        // depends on the flags it sets.
        val model = parseParams(url)
        applyStatusBar(model)
        applyScreenshotPolicy(model)
        applyParams(model)

        // When location is needed, onProcessed is handed to the listener so that it can continue
        // after the permission request.
        if (model?.needLocationPermission == true) {
            WebViewBridgeManager.getInstance().webPageOperationListener?.requestLocationPermission(
                activity,
                agentWeb?.webCreator?.webView,
                onProcessed,
            )
        } else {
            onProcessed()
        }
    }

    // ── 内部逻辑 ──

    private fun onWebViewLongClick(webView: WebView, v: View): Boolean {
        showSaveImageDialog(webView)
        // Returning false leaves the long press unconsumed, so the WebView's default long-press
        // handling still runs alongside the dialog.
        return false
    }

    private fun showSaveImageDialog(view: WebView) {
        val result = view.hitTestResult
        // Only plain images and linked images qualify; long-presses on text or links do nothing.
        if (result.type != WebView.HitTestResult.IMAGE_TYPE &&
            result.type != WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE
        ) return

        // For these hit types, extra holds the image URL, and a null URL aborts before the dialog
        // is shown.
        val imageUrl = result.extra ?: return
        AlertDialog.Builder(activity)
            .setMessage("是否保存图片")
            .setPositiveButton("确定") { dialog, _ ->
                dialog.dismiss()
                WebViewBridgeManager.getInstance().webPageOperationListener?.saveImage(activity, view, imageUrl)
            }
            .setNegativeButton("取消") { dialog, _ -> dialog.dismiss() }
            .setCancelable(false)
            .show()
    }
}
