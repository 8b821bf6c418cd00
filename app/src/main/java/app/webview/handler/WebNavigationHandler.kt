/*
 * Routes the title-bar back, close and refresh taps and the hardware back key either to JavaScript
 * functions defined by the page or to native WebView history and activity finishing. Which way
 * each one goes depends on flags read from WebParamsHandler, so those flags must be applied before
 * the user interacts. The refresh button turns into a share action when a shareId is present. A
 * granted storage permission opens the chrome client's picker.
 */
package app.webview.handler

import android.content.pm.PackageManager
import android.widget.Toast
import com.bh.module_webview.databinding.ActivityWebviewBinding
import app.extension.setSingleClickListener
import webview.CustomChromeClient
import app.webview2.WebViewBridgeManager
import com.bh.module_webview.ui.LoadH5WebViewActivity
import com.just.agentweb.AgentWeb

/**
 * 负责 WebView 导航交互：返回、关闭、刷新按钮绑定、后退键处理、
 * 页面刷新回调以及权限结果回调。
 */
class WebNavigationHandler(
    private val activity: LoadH5WebViewActivity,
    private val binding: ActivityWebviewBinding,
    private val agentWeb: AgentWeb?,
    private val paramsHandler: WebParamsHandler,
    private val webChromeClient: CustomChromeClient,
    private val onPageRefresh: () -> Unit,
) {

    // ── 按钮点击处理 ──

    fun bindButtons() {
        binding.ivBack.setSingleClickListener { onBackClick() }
        binding.ivClose.setSingleClickListener { onCloseClick() }
        binding.ivRefresh.setSingleClickListener { onRefreshClick() }
    }

    private fun onBackClick() {
        // When the page has taken control, the native side only calls the page's onBackControl
        // function and does not navigate itself.
        if (paramsHandler.controlBackAndClose) {
            agentWeb?.webCreator?.webView?.loadUrl("javascript:onBackControl()")
        } else {
            // A null AgentWeb or WebView makes the tap a no-op; otherwise it goes back one history
            // entry, and finishes the activity only when there is no history left.
            agentWeb?.webCreator?.webView?.let { webView ->
                if (webView.canGoBack()) webView.goBack() else activity.finish()
            }
        }
    }

    private fun onCloseClick() {
        if (paramsHandler.controlBackAndClose) {
            agentWeb?.webCreator?.webView?.loadUrl("javascript:onCloseControl()")
        } else {
            activity.finish()
        }
    }

    private fun onRefreshClick() {
        // The same button is either refresh or share: a blank shareId (the default that
        // applyParams sets when no model exists) means refresh through the activity-supplied
        // onPageRefresh callback.
        if (paramsHandler.shareId.isBlank()) {
            onPageRefresh()
        } else {
            // The safe call means nothing happens when no operation listener is registered with
            // the bridge manager.
            WebViewBridgeManager.getInstance().webPageOperationListener?.share(
                activity,
                activity.viewModel,
                agentWeb?.webCreator?.webView,
                paramsHandler.shareId,
            )
        }
    }

    // ── 后退键处理 ──

    fun onBackPressed(keyCode: Int): Boolean {
        // Every path returns true, so the key event is always consumed here; page control is
        // checked first, so it wins over disableSwipeBack.
        if (paramsHandler.controlBackAndClose) {
            agentWeb?.webCreator?.webView?.loadUrl("javascript:onBackControl()")
            return true
        }
        // With disableSwipeBack set and no page control, the back key is swallowed and does not
        // navigate.
        if (paramsHandler.disableSwipeBack) return true
        agentWeb?.webCreator?.webView?.let { webView ->
            if (webView.canGoBack()) webView.goBack() else activity.finish()
        }
        return true
    }

    // ── 页面刷新 ──

    fun invokePageRefresh() {
        onPageRefresh()
    }

    // ── 权限结果回调 ──

    fun onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
        when (requestCode) {
            // Only request code 1002 is handled, and other codes are ignored; an empty
            // grantResults array is treated as a denial and shows the toast.
            1002 -> {
                if (grantResults.isNotEmpty() &&
                    grantResults[0] == PackageManager.PERMISSION_GRANTED
                ) {
                    webChromeClient.launchPicker()
                } else {
                    showStoragePermissionToast()
                }
            }
        }
    }

    private fun showStoragePermissionToast() {
        Toast.makeText(
            activity,
            "需要存储权限才能选择图片",
            Toast.LENGTH_SHORT,
        ).show()
    }
}
