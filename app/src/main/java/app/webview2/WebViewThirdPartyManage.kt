/*
 * Routes links from a WebView to outside apps, browsers or app stores, using one shared instance
 * that holds three editable rule lists. shouldOverrideUrlLoading and tryOpenThirdParty send links
 * that match a download rule to an app store. Links that match a browser rule, carry
 * directly_browser_key=1 or end in zip, pdf or apk go to the system viewer, and
 * shouldOverrideUrlLoading hands any non-http scheme to a background thread. Each launch goes
 * through openUrl, which fires an ACTION_VIEW intent and reports a failure on the main thread,
 * with true only for ActivityNotFoundException. The companion's private helpers chain these
 * failure callbacks into fallbacks, and the shared needFinish flag is read and cleared by the
 * background launch, which then finishes the activity.
 */
package app.webview2

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.webkit.WebView
import android.widget.Toast
import app.ui.ExternalAppUtils
import app.ui.Logger
import com.bh.module_webview.model.SkipThirdAppModel
import com.bh.module_webview.model.SkipThirdPartySoftwareModel
import java.net.URL
import java.util.Locale
import kotlin.concurrent.thread

/**
 * 处理WebView第三方交互的工具类，使用单例模式实现
 */
class WebViewThirdPartyManage {
    /**
     * Holds the shared instance and the needFinish flag, and hosts the callback helpers that the
     * instance methods pass into openUrl as failure handlers.
     */
    companion object {
        /**
         * Volatile so that the unlocked first null check in getInstance sees an instance fully
         * published by another thread.
         */
        @Volatile
        private var instance: WebViewThirdPartyManage? = null

        /**
         * One-shot request to close the activity after a background launch; OpenAndFinishRunnable
         * resets it to false when it acts on it, so each set covers only the next background
         * launch.
         */
        private var needFinish = false
        /**
         * 获取 needFinish
         */
        fun getNeedFinish(): Boolean {
            return needFinish
        }

        /**
         * 设置 needFinish
         */
        fun setNeedFinish(value: Boolean) {
            needFinish = value
        }
        /**
         * Query parameter name: a value of exactly "1" makes shouldOpenInBrowser return true, and
         * removeDirectBrowserKey strips the parameter before the link is opened.
         */
        const val directlyBrowserKey = "directly_browser_key"

        /**
         * 获取单例实例
         */
        fun getInstance(): WebViewThirdPartyManage {
            // Double-checked locking: the lock is taken only while no instance exists, and the
            // second check stops two racing threads from each creating one.
            if (instance == null) {
                synchronized(this) {
                    if (instance == null) {
                        instance = WebViewThirdPartyManage()
                    }
                }
            }
            return instance!!
        }

        /**
         * 根据打开结果提示用户，自定义协议对应的应用未安装时跳转应用市场
         */
        private fun handleOpenResult(
            manager: WebViewThirdPartyManage,
            url: String?,
            activity: Activity?,
            notFound: Boolean
        ) {
            val normalizedUrl = manager.normalizeUrl(url)
            // notFound is true only when no app handles the scheme, which here means the payment
            // client is missing; any other launch exception gives false.
            if (normalizedUrl == "alipays://platformapi/startApp") {
                if (notFound) {
                    Toast.makeText(activity, "未安装支付宝客户端，请先下载安装", Toast.LENGTH_LONG).show()
                } else {
                    Toast.makeText(activity, "打开支付宝失败", Toast.LENGTH_LONG).show()
                }
            } else if (normalizedUrl == "weixin://wap/pay") {
                if (notFound) {
                    Toast.makeText(activity, "未安装微信客户端，请先下载安装", Toast.LENGTH_LONG).show()
                } else {
                    Toast.makeText(activity, "打开微信失败，请使用其他支付方式", Toast.LENGTH_LONG).show()
                }
            } else {
                val model = manager.findProtocolModel(normalizedUrl)
                // Only a missing app triggers the store flow, and it receives the unnormalized URL
                // so the fallback can reopen the full link.
                if (notFound && model != null) {
                    manager.openThirdPartyApp(activity, url, model)
                } else {
                    Logger.log(if (notFound) "未安装自定义协议对应的 APP" else "打不开自定义协议")
                }
            }
        }

        /**
         * 手机浏览器打开失败时的提示
         */
        private fun showBrowserInstallHint(activity: Activity?, notFound: Boolean) {
            if (notFound) {
                Toast.makeText(activity, "请检查是否安装了手机浏览器", Toast.LENGTH_LONG).show()
            } else {
                Toast.makeText(activity, "使用手机浏览器打开页面失败", Toast.LENGTH_LONG).show()
            }
        }

        /**
         * 应用市场打开后，改为直接打开原始URL
         */
        private fun openWithFallback(
            originalUrl: String?,
            manager: WebViewThirdPartyManage,
            activity: Activity?,
            notFound: Boolean
        ) {
            // Runs on any launch failure of the generic market URI, whatever notFound says; a
            // failure of this second launch is only logged.
            if (originalUrl != null && !originalUrl.isBlank()) {
                manager.openUrl(activity, originalUrl) { browserNotFound ->
                    logBrowserOpenFailure(browserNotFound)
                }
            }
        }

        /**
         * 记录手机浏览器打开失败的原因
         */
        private fun logBrowserOpenFailure(notFound: Boolean) {
            // Logs the same wording that showBrowserInstallHint shows as a toast.
            if (notFound) {
                Logger.log("请检查是否安装了手机浏览器")
            } else {
                Logger.log("使用手机浏览器打开页面失败")
            }
        }

        /**
         * 打开品牌应用市场，失败时改用通用应用市场
         */
        private fun openInAppMarket(
            manager: WebViewThirdPartyManage,
            activity: Activity?,
            model: SkipThirdPartySoftwareModel,
            originalUrl: String?,
            marketUri: String
        ) {
            // First step of the store chain: if the brand store URI fails to launch, the failure
            // moves the flow on to the generic market URI.
            manager.openUrl(activity, marketUri) { notFound ->
                openDefaultMarket(manager, activity, model, originalUrl, notFound)
            }
        }

        /**
         * 打开通用应用市场
         */
        private fun openDefaultMarket(
            manager: WebViewThirdPartyManage,
            activity: Activity?,
            model: SkipThirdPartySoftwareModel,
            originalUrl: String?,
            notFound: Boolean
        ) {
            // Second step: the generic market URI, whose failure flag decides whether
            // openOriginalUrl reopens the original link.
            manager.openUrl(activity, "market://details?id=" + model.apkPackageName) { marketNotFound ->
                openOriginalUrl(manager, activity, originalUrl, marketNotFound)
            }
        }

        /**
         * 没有可用的应用市场时直接打开原始URL
         */
        private fun openOriginalUrl(
            manager: WebViewThirdPartyManage,
            activity: Activity?,
            originalUrl: String?,
            notFound: Boolean
        ) {
            // Only when no activity handles the market URI is the original link opened; a failure
            // here has no callback, so nothing more happens.
            if (notFound) {
                manager.openUrl(activity, originalUrl)
            }
        }

        /**
         * 手机浏览器打开失败时的提示
         */
        private fun showBrowserFailToast(activity: Activity?, notFound: Boolean) {
            if (notFound) {
                Toast.makeText(activity, "请检查是否安装了手机浏览器", Toast.LENGTH_LONG).show()
            } else {
                Toast.makeText(activity, "使用手机浏览器打开页面失败", Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * 需要直接用手机浏览器打开的链接规则
     */
    @JvmField
    var linksDirectlyMobileBrowser: MutableList<String?> = mutableListOf()

    /**
     * 需要跳转应用市场下载的链接配置
     */
    @JvmField
    var linksOpenMarketDownload: MutableList<SkipThirdPartySoftwareModel?> = mutableListOf(
        SkipThirdPartySoftwareModel(
            "com.sankuai.meituan",
            "https://apimobile.meituan.com/appupdate/download/simple/meituan?channel=android_middle_2&subchannel=",
            false,
        ),
        SkipThirdPartySoftwareModel(
            "com.achievo.vipshop",
            "https://app.vipstatic.com/download/shop_android/.*\\.apk.*",
            false,
        ),
        SkipThirdPartySoftwareModel(
            "com.eg.android.AlipayGphone",
            "https://.*\\.alipayobjects.com/.*\\.apk.*",
            false,
        ),
        SkipThirdPartySoftwareModel(
            "com.tencent.mm",
            "https://dldir1.qq.com/weixin/android/.*\\.apk",
            false,
        ),
    )

    /**
     * 定义处理第三方应用的链接
     */
    @JvmField
    var linksThirdPartyAppProtocol: MutableList<SkipThirdPartySoftwareModel?> = mutableListOf(
        SkipThirdPartySoftwareModel(
            "com.sankuai.meituan",
            "imeituan://www.meituan.com/web",
            false,
        ),
        SkipThirdPartySoftwareModel(
            "com.jingdong.app.mall",
            "openapp.jdmobile://virtual",
            false,
        ),
        SkipThirdPartySoftwareModel(
            "com.smile.gifmaker",
            "kwai://featured",
            false,
        ),
    )

    /**
     * 在后台线程打开URL，使用回调处理打开失败的结果
     * @param activity 活动上下文
     * @param webView WebView实例
     * @param url 要打开的URL
     */
    fun openUrlFromWebView(activity: Activity?, webView: WebView?, url: String?) {
        // 使用异步方式处理，回调提供结果信息
        openUrlInBackground(activity, url) { launched ->
            Companion.handleOpenResult(
                this,
                url,
                activity,
                launched
            )
        }
    }

    /**
     * 处理WebView中URL重定向，返回true表示已处理
     * @param activity 活动上下文
     * @param webView WebView实例
     * @param url 重定向URL
     * @return 是否已处理此URL
     */
    fun shouldOverrideUrlLoading(activity: Activity?, webView: WebView?, url: String?): Boolean {
        // Logs the literal "空 空" when the URL is null, so null calls still show up in the log.
        Logger.logWithTag("SKIP_WEB_URL_UrlLoading", url ?: "空 空")
        // Returns false for invalid URLs and for http links that match no rule, leaving the
        // WebView to load them. Every other branch returns true, meaning the link has been sent
        // elsewhere.
        return ExternalAppUtils.isValidUrl(url)
                && (if (ExternalAppUtils.isHttpUrl(url)) {
            // 判断是否需要直接打开的应用市场地址
            val matchedModel: SkipThirdPartySoftwareModel? = findDownloadModel(url)
            // Download rules are checked before browser rules, so an apk link that matches a
            // download pattern goes to an app store rather than the browser.
            if (matchedModel != null) {
                openThirdPartyApp(activity, url, matchedModel)
                return true
            }
            if (shouldOpenInBrowser(url)) { // 真正的第三方浏览器
                // Strips the marker parameter so the external browser does not receive it.
                val finalUrl: String = removeDirectBrowserKey(url)
                if (!finalUrl.isBlank()) {
                    // 打开链接并处理结果
                    openUrl(activity, finalUrl) { launched ->
                        Companion.showBrowserInstallHint(
                            activity,
                            launched
                        )
                    }
                }
                // Returns true even when the cleaned URL is blank and nothing is opened, so the
                // WebView still does not load the link.
                return true
            }
            // Plain web pages stay in the WebView.
            false
        } else {
            // 不是http开头的其他第三方应用
            openUrlFromWebView(activity, webView, url)
            // The launch happens later on a background thread, so true means only that the WebView
            // should not load the link, not that an app opened.
            true
        })
    }

    /**
     * 处理第三方应用下载场景，优先打开应用市场
     * @param activity 活动上下文
     * @param originalUrl 原始URL
     * @param matchedModel 匹配到的应用模型
     */
    fun openThirdPartyApp(
        activity: Activity?,
        originalUrl: String?,
        matchedModel: SkipThirdPartySoftwareModel
    ) {
        val apkPackageName = matchedModel.apkPackageName
        // Proceeds when there is a usable package name not marked for in-app download, or, failing
        // that, any nonblank original URL.
        if ((apkPackageName != null
                    && !apkPackageName.isBlank() && (matchedModel.inAppDownload != true))
            || (originalUrl != null && !originalUrl.isBlank())
        ) {
            // 根据手机品牌打开对应的应用市场
            val brand: String? = Build.BRAND.lowercase(Locale.ROOT)
            // Each known brand uses its own store URI scheme and query key (id, packagename or
            // package_name) and then leaves through the return below; other brands fall through to
            // the generic market URI.
            when (brand) {
                "xiaomi" -> {
                    openInAppMarket(
                        this, activity, matchedModel, originalUrl,
                        "mimarket://details?id=" + matchedModel.apkPackageName
                    )
                    // Returns from openThirdPartyApp so the generic market launch below is not
                    // also started; the same applies to each brand branch.
                    run { return }
                }

                "huawei" -> {
                    openInAppMarket(
                        this, activity, matchedModel, originalUrl,
                        "appmarket://details?id=" + matchedModel.apkPackageName
                    )
                    run { return }
                }

                "oppo" -> {
                    openInAppMarket(
                        this, activity, matchedModel, originalUrl,
                        "oppomarket://details?packagename=" + matchedModel.apkPackageName
                    )
                    run { return }
                }

                "vivo" -> {
                    openInAppMarket(
                        this, activity, matchedModel, originalUrl,
                        "vivomarket://details?id=" + matchedModel.apkPackageName
                    )
                    run { return }
                }

                "meizu" -> {
                    openInAppMarket(
                        this, activity, matchedModel, originalUrl,
                        "mstore://details?package_name=" + matchedModel.apkPackageName
                    )
                    run { return }
                }

                else -> {}
            }

            val marketUri: String = "market://details?id=" + matchedModel.apkPackageName
            // 尝试打开应用市场并处理回调
            openUrl(
                activity, marketUri
            ) { launched ->
                openWithFallback(
                    originalUrl,
                    this,
                    activity,
                    launched
                )
            }
        }
    }

    /**
     * 查找URL中的第三方应用下载信息
     * @param url 要检查的URL
     * @return 找到的应用模型或null
     */
    fun findDownloadModel(url: String?): SkipThirdPartySoftwareModel? {
        var matchedModel: SkipThirdPartySoftwareModel? = null
        // An empty rule list, null or blank URL returns null without compiling any pattern.
        if (!linksOpenMarketDownload.isEmpty() && url != null && !url.isBlank()) {
            // The first matching rule in list order wins, and null entries and blank patterns are
            // skipped.
            for (model in linksOpenMarketDownload.filterNotNull()) {
                if (model.matchedStr != null && !model.matchedStr!!.isBlank()) {
                    // matches requires the whole URL to fit the pattern, so the trailing ".*" in
                    // rules allows any query after ".apk".
                    if (Regex(model.matchedStr!!).matches(url)) {
                        matchedModel = model
                        break
                    }
                }
            }
        }
        return matchedModel
    }

    /**
     * 查找与URL匹配的第三方应用协议信息
     * @param url 要检查的URL
     * @return 找到的应用模型或null
     */
    fun findProtocolModel(url: String?): SkipThirdPartySoftwareModel? {
        var matchedModel: SkipThirdPartySoftwareModel? = null
        // Unlike findDownloadModel this is plain string equality, so callers must pass a
        // normalized URL with no query.
        if (url != null && !url.isBlank()) {
            for (model in linksThirdPartyAppProtocol) {
                // Safe-call comparison means a null entry never matches a non-null URL.
                if (url == model?.matchedStr) {
                    matchedModel = model
                    break
                }
            }
        }
        return matchedModel
    }

    /**
     * 尝试打开第三方应用下载链接
     * @param activity 活动上下文
     * @param originalUrl 原始URL
     * @return 是否成功处理
     */
    fun tryOpenThirdParty(activity: Activity?, originalUrl: String?): Boolean {
        // Same rule order as the http branch of shouldOverrideUrlLoading, but with no scheme check
        // and no background launch for other schemes.
        if (originalUrl != null && !originalUrl.isBlank()) {
            // 判断是否需要直接打开的应用市场地址
            val matchedModel: SkipThirdPartySoftwareModel? = findDownloadModel(originalUrl)
            if (matchedModel != null) {
                openThirdPartyApp(activity, originalUrl, matchedModel)
                return true
            }

            // Here true is returned only if a nonblank cleaned URL was actually handed to openUrl.
            if (shouldOpenInBrowser(originalUrl)) { // 真正的第三方浏览器
                val finalUrl: String = removeDirectBrowserKey(originalUrl)
                if (!finalUrl.isBlank()) {
                    // 打开链接并处理结果
                    openUrl(activity, finalUrl) { launched ->
                        Companion.showBrowserFailToast(
                            activity,
                            launched
                        )
                    }
                    // The launch result is only shown as a toast through the callback; the return
                    // value does not depend on it.
                    return true
                }
            }
        }
        // False tells the caller that no download or browser rule applied.
        return false
    }

    /**
     * 打开URL，使用回调处理结果
     * @param activity 活动上下文
     * @param url 要打开的URL
     * @param successCallback 成功启动后的回调
     * @param failureCallback 启动失败的回调
     */
    fun openUrl(
        activity: Activity?,
        url: String?,
        successCallback: (() -> Unit)? = null,
        failureCallback: ((Boolean) -> Unit)? = null
    ) {
        // A missing or destroyed activity, or a null or blank URL, returns silently without
        // calling either callback.
        if (activity == null || activity.isDestroyed || url == null || url.isBlank()) {
            return
        }
        try {
            // No category or package is set, so Android picks any activity that can view this URI,
            // or throws ActivityNotFoundException when none can.
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            // Lets the launch start a task of its own when another app's activity handles the
            // intent.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            activity.startActivity(intent)

            // 成功启动后在主线程调用回调
            val mainHandler = Handler(Looper.getMainLooper())
            // Callbacks run at once on the main thread, otherwise they are posted there, so UI
            // work such as toasts is safe inside them.
            if (Looper.myLooper() === Looper.getMainLooper()) {
                successCallback?.invoke()
            } else {
                // Posts the callback even when successCallback is null; the runnable then does
                // nothing.
                mainHandler.post(CallbackRunnable(successCallback))
            }
        } catch (e: Exception) {
            // 在主线程调用失败回调
            val mainHandler = Handler(Looper.getMainLooper())
            // true marks a missing handler app and false any other launch error; the callers'
            // fallbacks depend on this difference.
            if (Looper.myLooper() === Looper.getMainLooper()) {
                if (e is ActivityNotFoundException) {
                    failureCallback?.invoke(true)
                } else {
                    failureCallback?.invoke(false)
                }
            } else {
                // Passes the exception to the main thread, where ResultRunnable applies the same
                // true or false rule.
                mainHandler.post(ResultRunnable(e, failureCallback))
            }
        }
    }

    /**
     * 在后台线程中打开URL，使用回调处理结果
     * @param activity 活动上下文
     * @param url 要打开的URL
     * @param successCallback 成功启动后的回调
     * @param failureCallback 启动失败的回调
     */
    fun openUrlInBackground(
        activity: Activity?,
        url: String?,
        successCallback: (() -> Unit)? = null,
        failureCallback: ((Boolean) -> Unit)? = null
    ) {
        // Starts a new thread for every call, so the 500 ms wait in OpenAndFinishRunnable does not
        // block the caller.
        thread {
            // run is called directly, so the runnable executes on the new thread rather than being
            // posted anywhere.
            OpenAndFinishRunnable(
                this,
                activity,
                url,
                successCallback,
                failureCallback,
            ).run()
        }
    }

    /**
     * 检查URL是否应该在第三方浏览器中打开
     * @param url 要检查的URL
     * @return 是否应该在第三方浏览器中打开
     */
    fun shouldOpenInBrowser(url: String?): Boolean {
        if (url != null && !url.isBlank()) {
            // Configured patterns are tried first; null and blank entries are skipped, and each
            // pattern must match the whole URL.
            for (regex in linksDirectlyMobileBrowser.filterNotNull()) {
                if (!regex.isBlank()) {
                    // The pattern is compiled anew on every call.
                    if (Regex(regex).matches(url)) {
                        return true
                    }
                }
            }

            // 检查URL后缀
            val extension: String = getFileExtension(url)
            // Only these three suffixes force the browser, in the lowercase form that
            // getFileExtension returns unchanged.
            if (extension == "zip" || extension == "pdf" || extension == "apk") {
                return true
            }

            // 检查查询参数
            var paramValue: String? = ""
            // Parse errors are ignored and leave the value empty, so the check falls through to
            // false.
            try {
                paramValue =
                    Uri.parse(url).getQueryParameter(directlyBrowserKey)
            } catch (ignored: Exception) {
            }
            // Only the exact value "1" counts; "true" or "0" do not.
            return paramValue == "1"
        }
        return false
    }

    /**
     * 获取URL的文件扩展名
     * @param url 要检查的URL
     * @return 文件扩展名
     */
    fun getFileExtension(url: String?): String {
        try {
            if (url != null && !url.isBlank()) {
                var path: String = url
                if (url.startsWith("http", ignoreCase = false)) {
                    // Throws MalformedURLException for bad input, which the outer catch turns into
                    // "".
                    val urlObj = URL(url)
                    path = urlObj.protocol + "://" + urlObj.authority + urlObj.path
                }
                // Takes the last segment after "/", then the part after its last "."; "doc.pdf"
                // gives "pdf", while "page" has no dot and gives "".
                val match: String = path
                    .substringAfterLast("/", "")
                    .substringAfterLast(".", "")
                // Suffixes longer than five characters are treated as no extension, so
                // "a.com/x.whatever" gives "".
                return if (match.isBlank() || match.length > 5) {
                    "" // 如果没有文件后缀则返回空
                } else {
                    match
                }
            }
        } catch (ignored: Exception) {
        }
        return ""
    }

    /**
     * 移除URL中的直接浏览器标记参数
     * @param url 原始URL
     * @return 处理后的URL
     */
    fun removeDirectBrowserKey(url: String?): String {
        if (url != null && !url.isBlank()) {
            try {
                // The outer blank check keeps the parse from running on empty input, and parse
                // errors leave the URL unchanged.
                val uri = Uri.parse(url)
                val directBrowserValue: String? = uri.getQueryParameter(directlyBrowserKey)
                // With no marker value present the URL is returned untouched.
                if (directBrowserValue != null && !directBrowserValue.isBlank()) {
                    // Rebuilds the query from scratch; each kept name gets only the value that
                    // getQueryParameter returns, re-encoded by appendQueryParameter.
                    val builder = uri.buildUpon().clearQuery()

                    // 遍历所有参数，只保留非目标参数
                    for (paramName in uri.queryParameterNames) {
                        if (paramName != directlyBrowserKey) {
                            builder.appendQueryParameter(paramName, uri.getQueryParameter(paramName))
                        }
                    }

                    // The fragment is kept, because only the query is cleared.
                    return builder.build().toString()
                }
            } catch (ignored: Exception) {
                // 忽略解析异常
            }
            // Blank input returns "" below instead of the original string.
            return url
        }
        return ""
    }

    /**
     * 标准化URL用于比较
     * @param url 要标准化的URL
     * @return 标准化后的URL
     */
    fun normalizeUrl(url: String?): String {
        // Not wrapped in try, unlike the other helpers here, so any error from Uri.parse reaches
        // the caller.
        if (url != null && !url.isBlank()) {
            val uri = Uri.parse(url)
            return uri.scheme + "://" + uri.authority + uri.path
        }
        return ""
    }

    /**
     * Carries the success callback to the main looper when openUrl runs on a background thread.
     */
    private class CallbackRunnable(private val successCallback: (() -> Unit)?) : Runnable {
        override fun run() {
            successCallback?.invoke()
        }
    }

    /**
     * Posted to the main looper so that finish runs on the UI thread.
     */
    private class FinishRunnable(private val activity: Activity?) : Runnable {
        override fun run() {
            // 在主线程调用 finish()
            if (activity != null) {
                activity.finish()
            }
        }
    }

    /**
     * Body of the background thread started by openUrlInBackground: it delays, launches, and then
     * finishes the activity if needFinish was set.
     */
    private class OpenAndFinishRunnable(
        private val manager: WebViewThirdPartyManage,
        private val activity: Activity?,
        private val url: String?,
        private val successCallback: (() -> Unit)?,
        private val failureCallback: ((Boolean) -> Unit)?
    ) : Runnable {
        override fun run() {
            // Delays the launch by half a second on the background thread, so the caller's thread
            // is not held up.
            Thread.sleep(500) // 睡眠0.5秒
            // 打开链接（在后台线程内执行，但会在主线程回调结果）
            manager.openUrl(activity, url, successCallback, failureCallback)

            // 如果需要结束当前 Activity
            if (Companion.needFinish == true) {
                // Cleared before finishing, so one setNeedFinish(true) closes the activity after
                // only one background launch.
                Companion.needFinish = false
                // Gives the launched app a moment to come up before the activity is finished.
                Thread.sleep(200) // 睡眠0.2秒，先打开，稍后关闭

                // 确保 finish() 在主线程执行
                val mainHandler = Handler(Looper.getMainLooper())
                // On the thread from openUrlInBackground this is always false, so finish is posted
                // to the main looper.
                if (Looper.myLooper() === Looper.getMainLooper()) {
                    // 当前已经在主线程，直接调用
                    activity?.finish()
                } else {
                    // 不在主线程，切换到主线程执行
                    mainHandler.post(FinishRunnable(activity))
                }
            }
        }
    }

    /**
     * Keeps the exception so the failure flag can be worked out on the main thread with the same
     * rule as in openUrl.
     */
    private class ResultRunnable(
        private val exception: Exception?,
        private val failureCallback: ((Boolean) -> Unit)?
    ) : Runnable {
        override fun run() {
            // true for ActivityNotFoundException, otherwise false, whatever the exception type.
            if (exception is ActivityNotFoundException) {
                failureCallback?.invoke(true)
            } else {
                failureCallback?.invoke(false)
            }
        }
    }

    /**
     * 更新配置
     */
    fun updateConfig(thirdAppModel: SkipThirdAppModel?) {
        // A null model leaves all three rule lists as they are.
        if (thirdAppModel == null) return

        // A list is replaced only when the config supplies it; missing lists keep their current or
        // default rules.
        thirdAppModel.linksDirectlyMobileBrowser?.let {
            this.linksDirectlyMobileBrowser = it.toMutableList()
        }

        thirdAppModel.linksOpenMarketDownload?.let {
            // toMutableList makes a new list, so later changes to the config's list do not change
            // these rules.
            this.linksOpenMarketDownload = it.toMutableList()
        }

        thirdAppModel.linksThirdPartyAPPProtocol?.let {
            this.linksThirdPartyAppProtocol = it.toMutableList()
        }
    }
}
