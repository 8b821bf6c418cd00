/*
 * Starts one-click login from a routed URL and reacts to its result on the calling screen. The
 * closeWeb query flag tells the login flow whether to close the page when the user does not log
 * in. The nested callback refreshes the hosting H5 page after a successful login, or finishes the
 * activity on cancel when the returned Intent carries that close request.
 */
package app.jump

import android.content.Context
import android.content.Intent
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import app.router.UrlHandler
import app.ui.UriUtil
import app.login.LoginManager
import account.ResultCallback
import com.bh.module_webview.ui.LoadH5WebViewActivity

/**
 * Describe : 关闭或刷新H5页面
 */
class CloseWebHandler : UrlHandler {
    override fun handle(context: Context, url: String, view: WebView?, funcName: String?) {
        val params: Map<String, String?> = UriUtil.getQueryParams(url)
        // A missing closeWeb defaults to "0", so the page stays open unless the URL passes exactly
        // "1".
        val closeWeb = params["closeWeb"] ?: "0"
        LoginManager.getInstance()
            .setClosePageOnNotLogin(closeWeb == "1")
            .setCallback(CloseWebCallback(context))
            .startOneClickLogin()
    }

    class CloseWebCallback(private val context: Context) : ResultCallback {
        override fun onResult(resultCode: Int, resultData: Any?) {
            when (resultCode) {
                // 登录成功
                -1 -> {
                    // Only a LoadH5WebViewActivity host is refreshed; with any other context the
                    // as? cast yields null and nothing happens.
                    val loadH5WebViewActivity = context as? LoadH5WebViewActivity
                    val eventHandler = loadH5WebViewActivity?.getEventHandler()
                    eventHandler?.invokePageRefresh()
                }
                // 用户取消
                0 -> {
                    val data = resultData as? Intent
                    // A null result or a missing extra counts as false, so the activity is
                    // finished only when the flag is explicitly true.
                    val isNotLoginClosePage = data?.getBooleanExtra("isNotLoginClosePage", false) == true
                    if (isNotLoginClosePage) {
                        (context as? AppCompatActivity)?.finish()
                    }
                }
            }
        }
    }
}
