/*
 * Opens a link in a third-party shopping app chosen by the URL's type parameter, falling back to a
 * web opener or a toast when that fails. handle checks the url and type query parameters, decodes
 * the target link and maps type to an app package. openApp then sends an ACTION_VIEW intent
 * limited to that package and handles launch errors.
 */
package app.jump

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.WebView
import app.extension.urlDecode
import app.router.UrlHandler
import app.ui.UriUtil
import com.bh.gpcs.view.utils.ToastUtil
import com.bh.gpcs.view.utils.UrlOpener

/**
 * Describe : 跳转三方平台
 */
class DeepLinkHandler : UrlHandler {
    override fun handle(context: Context, url: String, view: WebView?, funcName: String?) {
        val params: Map<String, String?> = UriUtil.getQueryParams(url)

        val urlParam = params["url"]
        // Both url and type must be present and non-blank; otherwise a toast is shown and nothing
        // opens.
        if (urlParam.isNullOrBlank())
            ToastUtil.showShortToast("无跳转链接")
        else if (params["type"].isNullOrBlank())
            ToastUtil.showShortToast("未知类型")
        else {
            val urlPath = urlParam.urlDecode()
            // openWithWebWhenFailed defaults to 0, which means fall back to the web opener; any
            // other number shows a toast instead.
            val useWebOnFailed = params["openWithWebWhenFailed"]?.toIntOrNull() ?: 0
            // A type that is not an integer becomes 0, and 0 or any value above 4 matches no
            // branch, so nothing happens.
            when (params["type"]?.toIntOrNull() ?: 0) {
                1 -> {
                    // 打开手机淘宝APP
                    openApp(context, urlPath, "com.taobao.taobao", useWebOnFailed)
                }
                2 -> {
                    // 打开手机京东APP
                    openApp(context, urlPath, "com.jingdong.app.mall", useWebOnFailed)
                }
                3 -> {
                    // 打开手机拼多多APP
                    openApp(context, urlPath, "com.xunmeng.pinduoduo", useWebOnFailed)
                }
                4 -> {
                    // 打开手机唯品会APP
                    val deepLink = (params["deeplink"] ?: "").urlDecode()
                    (params["wx_mini"] ?: "").urlDecode()
                    // For type 4 a non-blank decoded deeplink parameter takes priority over
                    // launching the package.
                    if (deepLink.isNotBlank()) {
                        UrlOpener.openUrl(context, deepLink)
                    } else {
                        openApp(context, urlPath, "com.achievo.vipshop", useWebOnFailed)
                    }
                }
            }
        }
    }

    fun openApp(context: Context, urlPath: String, packageName: String, useWebOnFailed: Int) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(urlPath))
        try {
            // setPackage pins the intent to one app, so if that app is absent startActivity throws
            // ActivityNotFoundException instead of offering another handler.
            intent.setPackage(packageName)
            // NEW_TASK lets the launch work when context is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        } catch (e1: ActivityNotFoundException) {
            if (useWebOnFailed == 0) {
                // 未安装应用，用 web 访问
                UrlOpener.openUrl(context, urlPath)
            } else {
                // 未安装此应用
                ToastUtil.showShortToast("未安装该应用")
            }
        } catch (e2: Exception) {
            if (useWebOnFailed == 0) {
                // 打开该应用失败，用 web 访问
                UrlOpener.openUrl(context, urlPath)
            } else {
                //打开该应用失败
                ToastUtil.showShortToast("打开该应用失败：${e2.message}")
            }
        }
    }
}
