/*
 * Receives named calls from web pages and answers each one through
 * WebViewBridgeManager.invokeJsCallback with the caller's callbackId, usually as a small JSON
 * object. handleCall picks a handler by method name. Most handlers turn the params string into a
 * map with parseParams and read typed values from it with as? casts, so a missing or wrongly typed
 * key becomes null rather than an error. Calendar inserts go through a permission request, a
 * loading dialog and a callback chain that dismisses the dialog on the main thread before
 * answering the page. Most replies use a new Gson, while getGson hands out one lazily created
 * instance.
 */
package app.deeplink

import android.os.Handler
import android.os.Looper
import android.webkit.WebView
import app.api.RequestParams
import app.jsbridge.BaseWebJsHandler
import app.json.JsonUtils
import app.ui.ClipboardUtil
import app.ui.ExternalAppUtils
import app.ui.Logger
import app.webview2.WebViewBridgeManager
import app.wechat.WeChatHelper
import com.bh.gpcs.model.ListCalendarModel
import com.bh.gpcs.model.ShareWechatModel
import com.bh.gpcs.view.utils.CalendarInsertCallback
import com.bh.gpcs.view.utils.CalendarUtil
import com.bh.gpcs.view.utils.LoadingDialogManager
import com.bh.gpcs.view.utils.SaveImageUtil
import com.bh.gpcs.view.utils.ToastUtil
import com.bh.module_webview.ui.LoadH5WebViewActivity
import com.google.gson.Gson
import com.gyf.immersionbar.ImmersionBar
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.hjq.permissions.permission.PermissionLists
import com.hjq.permissions.permission.base.IPermission
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class H5JsBridge : BaseWebJsHandler() {

    // 延迟创建Gson实例
    private val gsonLazy = lazy { createGson() }

    // 创建Gson实例的方法
    private fun createGson(): Gson {
        return Gson()
    }

    // 创建通用的回调结果方法，减少重复代码
    private fun sendCallbackResult(webView: WebView?, callbackId: String, code: Int, message: String) {
        if (code == 1000) {
            WebViewBridgeManager.getInstance().invokeJsCallback(
                webView,
                Gson().toJson(mapOf(Pair("result", true))),
                callbackId
            )
        } else {
            WebViewBridgeManager.getInstance().invokeJsCallback(
                webView,
                Gson().toJson(
                    mapOf(
                        Pair("result", false),
                        Pair("message", message)
                    )
                ),
                callbackId
            )
        }
    }

    // 添加日历的权限回调处理逻辑，减少条件分支
    private class CalendarPermissionCallback(
        private val webView: WebView?,
        private val callbackId: String,
        private val activity: LoadH5WebViewActivity,
        private val listCalendarModel: ListCalendarModel?
    ) : OnPermissionCallback {

        /**
         * Runs after the user answers the request for both calendar permissions. Any entry in
         * deniedList, even one of the two, counts as refusal, and the page gets result false
         * before the loading dialog is ever shown.
         */
        override fun onResult(grantedList: MutableList<IPermission>, deniedList: MutableList<IPermission>) {
            val hasAllPermissions = deniedList.isEmpty()

            if (!hasAllPermissions) {
                // 未授予权限，直接返回
                WebViewBridgeManager.getInstance().invokeJsCallback(
                    webView,
                    Gson().toJson(
                        mapOf(
                            Pair("result", false),
                            Pair("message", "未授予读写日历权限")
                        )
                    ),
                    callbackId
                )
                return
            }

            // 显示加载对话框并在主线程协程中添加日历事件
            LoadingDialogManager.getInstance().show(activity)
            // The insert starts on the main dispatcher after the loading dialog is up, and
            // CalendarAddCallback must dismiss that dialog on both outcomes.
            GlobalScope.launch(Dispatchers.Main) {
                // handleAddSchedule has already rejected an empty list, so the empty fallback only
                // covers a null model.
                val eventsToAdd = listCalendarModel?.list ?: ArrayList()
                CalendarUtil.insertEvents(
                    activity,
                    eventsToAdd,
                    CalendarAddCallback(webView, callbackId)
                )
            }
        }

        /**
         * Answers the page once CalendarUtil reports the insert outcome. The callback may arrive
         * on any thread, so each method checks the current Looper and either acts directly or
         * posts the same work to the main looper. This keeps the dialog dismissal and the JS
         * callback on the main thread.
         */
        private class CalendarAddCallback(
            private val webView: WebView?,
            private val callbackId: String
        ) : CalendarInsertCallback {

            override fun onSuccess() {
                // 判断是否在主线程，决定如何更新UI
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    // 已在主线程，直接更新UI
                    LoadingDialogManager.getInstance().dismissDialog()
                    WebViewBridgeManager.getInstance().invokeJsCallback(
                        webView,
                        Gson().toJson(
                            mapOf(
                                Pair("result", true),
                                Pair("message", "添加成功")
                            )
                        ),
                        callbackId
                    )
                } else {
                    // 不在主线程，将更新操作传递到主线程
                    Handler(Looper.getMainLooper()).post(AddSuccessRunnable(webView, callbackId))
                }
            }

            override fun onFailure() {
                // 判断是否在主线程，决定如何更新UI
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    // 已在主线程，直接更新UI
                    LoadingDialogManager.getInstance().dismissDialog()
                    WebViewBridgeManager.getInstance().invokeJsCallback(
                        webView,
                        Gson().toJson(
                            mapOf(
                                Pair("result", false),
                                Pair("message", "添加失败")
                            )
                        ),
                        callbackId
                    )
                } else {
                    // 不在主线程，将更新操作传递到主线程
                    Handler(Looper.getMainLooper()).post(AddFailureRunnable(webView, callbackId))
                }
            }

            /**
             * 成功添加日历事件的Runnable类
             */
            private class AddSuccessRunnable(
                private val webView: WebView?,
                private val callbackId: String
            ) : Runnable {
                /**
                 * Repeats the main-thread branch of onSuccess: it dismisses the dialog and then
                 * sends result true. Keep the two messages identical when changing either one.
                 */
                override fun run() {
                    LoadingDialogManager.getInstance().dismissDialog()
                    WebViewBridgeManager.getInstance().invokeJsCallback(
                        webView,
                        Gson().toJson(
                            mapOf(
                                Pair("result", true),
                                Pair("message", "添加成功")
                            )
                        ),
                        callbackId
                    )
                }
            }

            /**
             * 添加日历失败的Runnable类
             */
            private class AddFailureRunnable(
                private val webView: WebView?,
                private val callbackId: String
            ) : Runnable {
                /**
                 * Repeats the main-thread branch of onFailure, with result false.
                 */
                override fun run() {
                    LoadingDialogManager.getInstance().dismissDialog()
                    WebViewBridgeManager.getInstance().invokeJsCallback(
                        webView,
                        Gson().toJson(
                            mapOf(
                                Pair("result", false),
                                Pair("message", "添加失败")
                            )
                        ),
                        callbackId
                    )
                }
            }
        }
    }

    // 处理带反馈的JS调用，提取核心逻辑以降低复杂度
    override fun handleCall(
        activity: LoadH5WebViewActivity,
        webView: WebView?,
        method: String?,
        params: String?,
        callbackId: String
    ) {
        // Logs every incoming method with its raw params before dispatch. A null or unrecognized
        // method falls into the empty else branch, and the page receives no callback.
        Logger.log("dsajkdj","event = $method" + ",params = $params")

        // 使用when语句替代链式else-if，提高可读性
        when (method) {
            "openPage" -> DeepLinkOpener.handleOpenPage(activity, params, webView, callbackId)
            "closePage" -> handleClosePage(activity, params)
            "isInstallApp" -> handleIsInstallApp(activity, webView, params, callbackId)
            "addSchedule" -> handleAddSchedule(activity, webView, params, callbackId)
            "downloadFile" -> handleDownloadFile(activity, params)
            "operationClipboard" -> handleOperationClipboard(activity, webView, params, callbackId)
            "barHeight" -> handleBarHeight(activity, webView, callbackId)
            "constructReqHeader" -> handleConstructReqHeader(activity, webView, params, callbackId)
            "savePictureToAlbum" -> handleSavePictureToAlbum(activity, webView, params, callbackId)
            "getH5Config" -> handleGetH5Config(activity, webView, callbackId)
            "shareToWeChat" -> handleShareToWeChat(activity, webView, params, callbackId)
            else -> {
                // 未识别的方法不做处理
            }
        }
    }

    /**
     * 处理关闭页面
     */
    private fun handleClosePage(activity: LoadH5WebViewActivity, params: String?) {
        // The activity is finished whatever pageName holds, including when params are missing.
        val paramMap = parseParams(params)
        val pageName = paramMap["pageName"] as? String
        if (!pageName.isNullOrBlank()) {
            // 可根据pageName做特殊处理
        }
        activity.finish()
    }

    /**
     * 处理检查应用是否安装
     */
    private fun handleIsInstallApp(
        activity: LoadH5WebViewActivity,
        webView: WebView?,
        params: String?,
        callbackId: String
    ) {
        val paramMap = parseParams(params)
        // The package name comes from the "url" key, and a missing or non-string value passes null
        // to isAppInstalled.
        val packageName = paramMap["url"] as? String
        val isInstalled = ExternalAppUtils.isAppInstalled(activity, packageName)
        // The reply is a hand-built JSON string such as {"isInstall": true}, not Gson output.
        WebViewBridgeManager.getInstance().invokeJsCallback(
            webView,
            "{\"isInstall\": $isInstalled}",
            callbackId
        )
    }

    /**
     * 处理向系统添加日历日程事件
     */
    private fun handleAddSchedule(
        activity: LoadH5WebViewActivity,
        webView: WebView?,
        params: String?,
        callbackId: String
    ) {
        // 验证参数
        if (params.isNullOrBlank()) {
            // Missing or blank params are answered with result false before any parsing.
            WebViewBridgeManager.getInstance().invokeJsCallback(
                webView,
                Gson().toJson(
                    mapOf(
                        Pair("result", false),
                        Pair("message", "未传入数据")
                    )
                ),
                callbackId
            )
            return
        }

        // Unlike most handlers, the payload is parsed straight into ListCalendarModel, not into a
        // map.
        val listCalendarModel = Gson().fromJson(params, ListCalendarModel::class.java)
        // A null model and a missing or empty list are both refused. Past this branch at least one
        // event is present, and the permission request below passes the parsed model to
        // CalendarPermissionCallback, so it is not parsed again.
        if (listCalendarModel?.list.isNullOrEmpty()) {
            WebViewBridgeManager.getInstance().invokeJsCallback(
                webView,
                Gson().toJson(
                    mapOf(
                        Pair("result", false),
                        Pair("message", "未解析出数据")
                    )
                ),
                callbackId
            )
            return
        }

        // 使用XXPermissions申请日历事件的读写权限
        XXPermissions.with(activity)
            .permissions(
                listOf(
                    PermissionLists.getWriteCalendarPermission(),
                    PermissionLists.getReadCalendarPermission(),
                )
            )
            .request(CalendarPermissionCallback(webView, callbackId, activity, listCalendarModel))
    }

    /**
     * 处理将图片保存到系统相册
     */
    private fun handleSavePictureToAlbum(
        activity: LoadH5WebViewActivity,
        webView: WebView?,
        params: String?,
        callbackId: String
    ) {
        // Two checks each answer result false with their own message: first for blank params, then
        // for an imgSrc that is missing, not a string, or blank.
        if (params.isNullOrBlank()) {
            WebViewBridgeManager.getInstance().invokeJsCallback(
                webView,
                Gson().toJson(
                    mapOf(
                        Pair("result", false),
                        Pair("message", "传递的参数为空")
                    )
                ),
                callbackId
            )
            return
        }

        val paramMap = parseParams(params)
        val imgSrc = paramMap["imgSrc"] as? String
        // imgSrc is handed unchanged to saveBase64ImageToGallery. Its result code and message go
        // back through sendCallbackResult, where only 1000 reports success.
        if (imgSrc.isNullOrBlank()) {
            WebViewBridgeManager.getInstance().invokeJsCallback(
                webView,
                Gson().toJson(
                    mapOf(
                        Pair("result", false),
                        Pair("message", "传递的图片资源为空")
                    )
                ),
                callbackId
            )
            return
        }

        // 保存图片到图库
        SaveImageUtil.saveBase64ImageToGallery(
            activity,
            imgSrc
        ) { code, message ->
            sendCallbackResult(webView, callbackId, code, message ?: "")
        }
    }

    /**
     * 处理申请系统请求头参数
     */
    private fun handleConstructReqHeader(
        @Suppress("UNUSED_PARAMETER") activity: LoadH5WebViewActivity,
        webView: WebView?,
        params: String?,
        callbackId: String
    ) {
        // Whatever keys the page sends are passed to RequestParams.buildSignedParams with the "H5"
        // tag, and blank or unparsable params pass an empty map.
        val paramMap = parseParams(params)
        val signedParams = RequestParams.buildSignedParams(paramMap, "H5")

        // Serialized with the shared lazy Gson instance, unlike most other replies.
        WebViewBridgeManager.getInstance().invokeJsCallback(
            webView,
            getGson().toJson(signedParams),
            callbackId
        )
    }

    /**
     * 处理申请设备配置信息
     */
    private fun handleGetH5Config(
        @Suppress("UNUSED_PARAMETER") activity: LoadH5WebViewActivity,
        webView: WebView?,
        callbackId: String
    ) {
        // No input is read; the device info from RequestParams is serialized as is and returned.
        val deviceInfo = RequestParams.buildDeviceInfo()
        WebViewBridgeManager.getInstance().invokeJsCallback(
            webView,
            getGson().toJson(deviceInfo),
            callbackId
        )
    }

    // 获取Gson实例的访问方法
    fun getGson(): Gson {
        // The first access creates the instance through createGson, and later calls return the
        // same one.
        return gsonLazy.value
    }

    /**
     * 解析参数为Map，减少重复的null检查
     */
    fun parseParams(params: String?): HashMap<String, Any> {
        // Never returns null. Null or blank input and a null result from JsonUtils.toMap both give
        // a new empty map, so callers can index it directly and get null for any absent key.
        return if (params.isNullOrBlank()) {
            HashMap()
        } else {
            JsonUtils.toMap(params) ?: HashMap()
        }
    }

    /**
     * 处理下载文件的Web调用，简化逻辑
     */
    private fun handleDownloadFile(activity: LoadH5WebViewActivity, params: String?) {
        (parseParams(params)["url"] as? String)?.let {
            // Runs only when "url" is present and is a String, and no reply goes back to the page
            // either way.
            ExternalAppUtils.openDownloadInBrowser(activity, it)
        }
    }

    /**
     * 处理JS调用安卓操作剪切板
     */
    private fun handleOperationClipboard(
        activity: LoadH5WebViewActivity,
        webView: WebView?,
        params: String?,
        callbackId: String
    ) {
        val paramMap = parseParams(params)
        // Accepts any numeric type, so 1 and 1.0 both become 1L. A string such as "1" fails the
        // cast, becomes null and falls into the else branch.
        val type = (paramMap["type"] as? Number)?.toLong()

        when (type) {
            1L -> { // 读取剪切板信息
                // A null clipboard becomes an empty string. Newlines turn into a literal
                // backslash-n, carriage returns and zero-width or byte-order characters are
                // dropped, and single quotes gain a backslash. Gson then escapes the text again as
                // JSON, so "a\nb" reaches the page as the four characters a, backslash, n, b.
                val clipboardText = ClipboardUtil.getClipText(activity) ?: ""
                // 清理特殊控制字符
                val cleanedText = clipboardText
                    .replace("\n", "\\n")
                    .replace("\r", "")
                    .replace("\u200B", "") // 零宽空格
                    .replace("\u200C", "") // 零宽非连接符
                    .replace("\u200D", "") // 零宽连接符
                    .replace("\uFEFF", "") // 字节顺序标记
                    .replace("'", "\\'") // 转义单引号

                WebViewBridgeManager.getInstance().invokeJsCallback(
                    webView,
                    Gson().toJson(mapOf(Pair("content", cleanedText))),
                    callbackId
                )
            }
            2L -> { // 复制内容
                val str = paramMap["str"] as? String
                // A missing or blank str only shows a toast, and the page gets no callback on this
                // path.
                if (str.isNullOrBlank()) {
                    ToastUtil.showShortToast("内容为空")
                } else {
                    ClipboardUtil.copyText(activity, str)
                    WebViewBridgeManager.getInstance().invokeJsCallback(
                        webView,
                        "{\"result\": true}",
                        callbackId
                    )
                }
            }
            3L -> { // 清空剪切板
                // Clears the clipboard and confirms with a fixed result true.
                ClipboardUtil.clearClip(activity)
                WebViewBridgeManager.getInstance().invokeJsCallback(
                    webView,
                    "{\"result\": true}",
                    callbackId
                )
            }
            else -> { // 操作类型不存在
                // Covers a missing type, a non-numeric type and any number other than 1, 2 or 3.
                // This reply uses the key msg, not message.
                WebViewBridgeManager.getInstance().invokeJsCallback(
                    webView,
                    "{\"result\": false,\"msg\": \"type不匹配\"}",
                    callbackId
                )
            }
        }
    }

    /**
     * 处理获取安卓状态栏和底部虚拟键盘的高度
     */
    private fun handleBarHeight(activity: LoadH5WebViewActivity, webView: WebView?, callbackId: String) {
        // Both heights are read from ImmersionBar for this activity at call time and returned
        // together in one object.
        WebViewBridgeManager.getInstance().invokeJsCallback(
            webView,
            Gson().toJson(
                mapOf(
                    Pair("statusBarHeight", ImmersionBar.getStatusBarHeight(activity)),
                    Pair("navigationBarHeight", ImmersionBar.getNavigationBarHeight(activity))
                )
            ),
            callbackId
        )
    }

    /**
     * 处理JS调用安卓分享到微信指定页面
     */
    private fun handleShareToWeChat(
        activity: LoadH5WebViewActivity,
        webView: WebView?,
        params: String?,
        callbackId: String
    ) {
        // 参数为空
        if (params.isNullOrBlank()) return

        // Blank params and any type other than 1 return without a reply. Null title, description,
        // url and thumbUrl become empty strings, and a null isTimeline becomes false before
        // WeChatHelper.shareWebpage is called.
        val shareModel = Gson().fromJson(params, ShareWechatModel::class.java)

        // 只处理type为1的分享
        if (shareModel.type != 1) return

        // 为空的字段使用默认值
        val title = shareModel.title ?: ""
        val description = shareModel.description ?: ""
        val url = shareModel.url ?: ""
        val thumbUrl = shareModel.thumbUrl ?: ""
        val isTimeline = shareModel.isTimeline ?: false

        // 调用微信分享，添加分享结果回调
        app.wechat.WeChatHelper.shareWebpage(
            activity,
            title,
            description,
            url,
            thumbUrl,
            isTimeline,
            object : app.wechat.WeChatHelper.ShareCallback {
                override fun onSuccess() {
                    // 分享成功回调
                }

                // Success is silent; only a failure is shown, as a toast with the helper's
                // message.
                override fun onFailure(errorMessage: String) {
                    // 分享失败回调 - 显示错误信息
                    ToastUtil.showShortToast(errorMessage)
                }
            }
        )
    }
}
