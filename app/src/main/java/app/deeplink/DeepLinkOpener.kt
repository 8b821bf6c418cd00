/*
 * Handles page and app-open requests that web pages send through the JS bridge. handleOpenPage
 * parses the JSON request into an OpenPageModel, checks its url, sets two flags on a
 * LoadH5WebViewActivity and hands the url to openUrlChecked. openUrlChecked checks the url again
 * and passes it to UrlOpener.openUrl, giving launchUri as the lambda. launchUri fires a VIEW
 * intent and, when openType is 1, reports the outcome to the JS callback.
 */
package app.deeplink

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.webkit.WebView
import app.ui.ExternalAppUtils
import app.webview2.WebViewBridgeManager
import com.bh.gpcs.startup.init_manual.init_web.OpenPageModel
import com.bh.gpcs.view.utils.ToastUtil
import com.bh.gpcs.view.utils.UrlOpener
import com.bh.module_webview.ui.LoadH5WebViewActivity
import com.google.gson.Gson

/**
 * Opens pages and external apps requested by H5 through the JS bridge.
 */
object DeepLinkOpener {

    fun showToast(msg: String) {
        ToastUtil.showShortToast(msg)
    }

    /**
     * Opens an external app deep link:
     * - openType == 0: failures are only shown as a Toast
     * - openType == 1: the result is reported to JS (0=opened; 1=failed; 2=not installed)
     */
    fun launchUri(activity: Activity, url: String, openType: Int, view: WebView?, callbackId: String?) {
        // Each caught branch overwrites this value only when openType is 1, so the value reported
        // is 0, 1 or 2.
        var result = -1
        try {
            //Scheme type deeplink
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            // NEW_TASK starts the target app in its own task rather than on top of this activity's
            // stack.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            activity.startActivity(intent)
            result = 0
        } catch (e: ActivityNotFoundException) {
            if (openType == 0) {
                showToast("未安装该应用")
            } else {
                result = 2
            }
        } catch (e: Exception) {
            if (openType == 0) {
                showToast("打开该应用失败：" + (e.message ?: "未知错误"))
            } else {
                result = 1
            }
        } finally {
            // Running in finally sends exactly one callback per call, whether the launch worked or
            // failed.
            if (openType == 1) {
                // Sends JSON such as {"result": 2}; a null callbackId is sent as an empty string.
                WebViewBridgeManager.getInstance().invokeJsCallback(view, "{\"result\": $result}", callbackId ?: "")
            }
        }
    }


    fun openUrlChecked(
        activity: Activity,
        url: String,
        openType: Int,
        view: WebView?,
        callbackId: String?
    ) {
        // An invalid url only shows a toast; no JS callback is sent, even when openType is 1.
        if (!ExternalAppUtils.isValidUrl(url)) {
            showToast("链接有误")
            return
        }
        UrlOpener.openUrl(activity, url, webView = view, rpc = callbackId) {
            launchUri(activity, url, openType, view, callbackId)
        }
    }

    fun handleOpenPage(
        activity: Activity,
        jsonParams: String?,
        webView: WebView? = null,
        callbackId: String
    ) {
        // Null or blank params return silently, with no toast and no callback.
        if (jsonParams == null || jsonParams.isBlank()) return

        // Gson yields null for a JSON literal null, which also ends the call silently.
        val openPageModel: OpenPageModel = Gson().fromJson(jsonParams, OpenPageModel::class.java) ?: return

        val url = openPageModel.url
        if (url == null) {
            showToast("跳转链接为空")
            return
        }
        if (url.isBlank()) {
            showToast("跳转链接为空")
            return
        }

        if (activity is LoadH5WebViewActivity) {
            // The flags are set only when the host is a LoadH5WebViewActivity whose params handler
            // is not null.
            activity.getParamsHandler()?.hideTitleBar = openPageModel.refreshOnBack == 1
            activity.getParamsHandler()?.forbidScreenshot = openPageModel.invokeH5Restart == 1
        }

        // A missing callbackDeeplinkResult falls back to 0, so failures show only a toast.
        openUrlChecked(
            activity = activity,
            url = url,
            openType = openPageModel.callbackDeeplinkResult ?: 0,
            view = webView,
            callbackId = callbackId
        )
        // Runs after openUrlChecked returns, whatever its outcome, including a rejected url.
        if (openPageModel.closeCurrentPage == 1) activity.finish()
    }
}
