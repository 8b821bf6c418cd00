/*
 * Wraps the WeChat OpenSDK for login authorization and for webpage sharing, all in one singleton.
 * init must run before any other call, because wxApi is lateinit. authorize and shareWebpage each
 * store one pending callback and send a request to WeChat. onResp then routes the reply by its
 * type, notifies the stored callback and clears it. Sharing first loads the thumbnail through
 * Glide and shrinks it on a background coroutine toward a 30 KB byte limit; only then is the
 * request built and sent.
 */
package app.wechat

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.drawable.Drawable
import app.ui.Logger
import com.bh.gpcs.CoreApplication
import com.bh.gpcs.R
import com.bh.gpcs.view.utils.LoadingDialogManager
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.ByteArrayOutputStream

object WeChatHelper {

    private const val APP_ID = "YOUR_WECHAT_APP_ID"
    //分享场景，0 表示普通会话分享，1 表示分享到朋友圈
    const val SCENE_SESSION = 0
    /**
     * Only these two values are used: sendShareMessage picks one from isTimeline and assigns it to
     * req.scene.
     */
    const val SCENE_TIMELINE = 1

    /** 微信 OpenSDK API 实例 */
    lateinit var wxApi: IWXAPI

    /**
     * SupervisorJob keeps one failed thumbnail job from cancelling the whole scope, so later
     * shares can still launch. Main is only the default dispatcher; compression is launched on
     * Default.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    // ==================== 对外接口 ====================

    /** 登录授权回调 */
    interface AuthCallback {
        // 登录成功
        fun onAuthSuccess(code: String, state: String)
        // 登录失败
        fun onFailure(message: String)
    }

    /** 分享回调 */
    interface ShareCallback {
        // 分享失败
        fun onFailure(message: String)
        // 分享成功
        fun onSuccess()
    }

    // 当前有效回调（同一时间只保存一个登录/分享回调）
    private var authCallback: AuthCallback? = null
    /**
     * Storing a new callback replaces the old one, so a reply to an earlier request goes to
     * whichever callback was stored last.
     */
    private var shareCallback: ShareCallback? = null

    /**
     * 初始化微信 SDK
     */
    fun init(context: Context) {
        // The third argument turns on the SDK's signature check. registerApp follows so that
        // requests are tied to APP_ID.
        wxApi = WXAPIFactory.createWXAPI(context, APP_ID, true)
        wxApi.registerApp(APP_ID)
    }

    /** 是否安装微信 */
    fun isInstalled(): Boolean = wxApi.isWXAppInstalled

    /**
     * 微信主动调起授权
     * @param scope 授权作用域（默认 snsapi_userinfo）
     * @param state 状态字符串（默认带时间戳）
     */
    fun authorize(
        scope: String = "snsapi_userinfo",
        state: String = "WECHAT_LOGIN_STATE_${System.currentTimeMillis()}",
        callback: AuthCallback
    ) {
        // The check runs before the callback is stored, so a missing WeChat app is reported at
        // once and any pending auth callback stays untouched.
        if (!isInstalled()) {
            callback.onFailure("未安装微信")
            return
        }
        // Stored before sendReq, so that onAuthResp can find it when the reply comes back through
        // onResp.
        authCallback = callback

        // onAuthResp hands resp.state to onAuthSuccess, so the caller can compare it with the
        // state sent here.
        SendAuth.Req().apply {
            this.scope = scope
            this.state = state
            wxApi.sendReq(this)
        }

    }

    /**
     * 分享网页到微信朋友圈或微信好友
     * @param title 分享标题
     * @param description 分享描述
     * @param webUrl 网页路径链接
     * @param thumbUrl 缩略图链接
     * @param isTimeline 是否分享到朋友圈
     * @param callback 分享回调
     */
    fun shareWebpage(
        context: Context,
        title: String,
        description: String,
        webUrl: String,
        thumbUrl: String,
        isTimeline: Boolean = false,
        callback: ShareCallback
    ) {

        if(!isInstalled()){
            callback.onFailure("未安装微信")
            return
        }
        // The dialog stays up until sendShareMessage dismisses it. That happens whether or not the
        // thumbnail loaded.
        LoadingDialogManager.getInstance().show(context)

        //保存回调以便在结果回调中分发
        shareCallback = callback

        // 1. 创建网页消息对象
        val webPage = WXWebpageObject().apply {
            webpageUrl = webUrl
        }
        //分享消息
        val msg = WXMediaMessage(webPage).apply {
            this.title = title
            this.description = description
        }

        // The message is sent only from this lambda, so sharing waits for Glide. A null result
        // still shares, using the fallback icon.
        loadThumb(thumbUrl){
            thumbData ->
            //缩略图加载完成后分享
            sendShareMessage(msg, isTimeline, thumbData)

        }

    }



    //加载缩略图
    private fun loadThumb(url: String, onResult: (ByteArray?) -> Unit) {
        Logger.log("share_image" ,"分享的缩略图链接:$url" )
        val thumbTarget = ThumbTarget(onResult)
        // Loading through the application context ties the request to the app rather than to an
        // Activity lifecycle.
        Glide.with(CoreApplication.application)
            .asBitmap()
            .load(url)
            .into(thumbTarget)
    }

    /**
     * Glide sizes the decoded bitmap for an 800 by 800 target, so compression starts from a
     * bounded image.
     */
    private class ThumbTarget(private val callback: (ByteArray?) -> Unit) : CustomTarget<Bitmap>(800,
        800) {
        /**
         * Records that a null result was already sent. Glide calls onLoadCleared when clear(this)
         * runs, and this flag stops a second null there.
         */
        private var failedDelivered = false

        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {

           //位图已被回收时直接返回空结果
            if (resource.isRecycled) {
                failedDelivered = true
                callback(null)
                Glide.with(CoreApplication.application).clear(this)
                return
            }

            // ✅ 复制源图（避免被意外修改）
            val snapshot = resource.copy(resource.config, true)

            // The compression below works on a copy, not on the bitmap Glide owns. If copy
            // returned null, the !! throws, and the catch turns that into a null result.
            scope.launch(Dispatchers.Default) {

                try {

                    // 压缩图片，默认压缩到30*1024字节以内
                    val thumb = compressToLimit(snapshot!!)
                    // The caller is notified on the main thread. The copy is recycled only
                    // afterwards, since the thumb bytes no longer need it.
                    withContext(Dispatchers.Main) {
                        callback(thumb)
                        if (!snapshot.isRecycled) {
                            snapshot.recycle()
                        }
                    }
                } catch (e: Exception) {
                    // Any compression failure still yields exactly one callback, so the share goes
                    // on with the default icon.
                    withContext(Dispatchers.Main) { callback(null) }
                }
            }
        }
        /**
         * 图片加载失败的处理
         * @param errorDrawable 失败时显示的占位图（可能为 null）
         */
        override fun onLoadFailed(errorDrawable: Drawable?) {

            // 图片加载失败了，把 callback 以 null 的形式传回给调用者，

            // 调用父类的进行一些默认处理
            super.onLoadFailed(errorDrawable)
            // Set before clear runs below, so onLoadCleared does not report a second failure.
            failedDelivered = true
            callback(null)
            // 清理该 Target
            Glide.with(CoreApplication.application).clear(this)
        }

        override fun onLoadCleared(placeholder: Drawable?) {
            // A clear that comes before any failure was reported still ends the wait, with a null
            // thumbnail.
            if (!failedDelivered) callback(null)
        }
    }

    // 发送分享请求
    private fun sendShareMessage(
        msg : WXMediaMessage,
        isTimeline: Boolean,
        thumbData: ByteArray?,
    ) {
        // 1. 设置缩略图，没有缩略图时使用默认图标
        msg.thumbData = thumbData ?: compressJpeg(
            BitmapFactory.decodeResource(CoreApplication.application.resources, R.mipmap.z)
        )

        // 2. 构造请求
        val req = SendMessageToWX.Req().apply {
            //此消息的 ID，用于标识唯一一次请求的回调。
            transaction = "webpage_share_${System.currentTimeMillis()}"
            message = msg
            // 3. 分享场景
            scene = if (isTimeline) SCENE_TIMELINE else SCENE_SESSION
        }

        // 4. 发送到微信
        wxApi.sendReq(req)

        // Dismissed right after sendReq, not when WeChat answers. The share result arrives later
        // through onResp.
        LoadingDialogManager.getInstance().dismissDialog()

    }

    //压缩图片
    private fun compressJpeg(bitmap: Bitmap): ByteArray {
        val output = ByteArrayOutputStream()
        // Full-quality JPEG, used only for the fallback icon; no size limit is applied to it.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output)
        return output.toByteArray()
    }

    /**
     * 压缩图片到指定大小以下（默认 30KB）
     * @param bitmap 原图
     * @param maxSize 目标最大字节数
     * @param format 压缩格式，如 PNG 或 JPEG
     * @return 压缩后的图片字节数组，缩放失败时返回 null
     */
    private fun compressToLimit(
        bitmap: Bitmap,
        maxSize: Int = 30 * 1024,
        format: Bitmap.CompressFormat = Bitmap.CompressFormat.PNG
    ): ByteArray? {

        // One stream is reset and reused for every compression attempt.
        val baos = ByteArrayOutputStream()

        var quality = 100
        //原图压缩
        bitmap.compress(format, quality, baos)
        var bytes = baos.toByteArray()
        // A first pass that already fits is returned at once, e.g. a 20 KB result against the 30
        // KB limit.
        if (bytes.size <= maxSize) {
            return bytes
        }
        baos.reset()


        // 2. 智能缩放
        // 计算缩放后的大小 = 当前大小 * 尺寸系数
        // 注意：大小和面积是平方关系。要让 size 变小，尺寸需要按 sqrt(size) 比例缩放。
//        1.计算期望缩放比例 (因为面积是像素乘积)
//          假设当前大小 100KB，目标 30KB => 0.3
//          期望比例 = sqrt(0.3) ≈ 0.54
//          2.引入安全系数 Safety Factor
//          图片压缩是非线性的（受噪点、色彩影响），可能只缩小一点点大小就掉不下来。
//          我们把目标定得比 Limit 更紧一点（0.9倍），推到 27KB。
        val bytesSize = bytes.size
        // Example: a 120 KB first pass with a 30 KB limit gives sqrt(0.25 × 0.9) = sqrt(0.225) ≈
        // 0.47, so each side shrinks to about 47%.
        val targetRatio = Math.sqrt(maxSize.toDouble() / bytesSize.toDouble() * 0.9)
        //最低缩放10%，比如4000x4000的拍照图，缩放到0.1为400x400像素
        val scale = if (targetRatio < 0.1) 0.1 else targetRatio
        // A failed scale ends the whole compression with null, which ThumbTarget passes on as no
        // thumbnail.
        val scaledBitmap: Bitmap = scaleBitmap(bitmap, scale) ?: return null

        // 3. 循环压缩缩放后的图 (只有缩放后还超标才需要降质量)
        while (quality > 0) {

            // The loop tries quality 100, 95, and so on down to 5, at most 20 passes. It keeps the
            // last bytes if none of them fit.
            baos.reset()

            scaledBitmap.compress(format, quality, baos)
            bytes = baos.toByteArray()

            if (bytes.size <= maxSize) {
                break
            }
            // 每次循环降低 5 个质量，快速逼近
            quality -= 5
        }

        // 递归兜底：万一计算的缩放系数不够准，递归再缩一次
        if (bytes.size > maxSize) {
            // The first pass was over the limit, so the ratio here is below sqrt(0.9) ≈ 0.95. Each
            // recursion therefore shrinks the bitmap further.
            return compressToLimit(scaledBitmap, maxSize, format)
        }

        // 缩放后的位图不是原始传入的 bitmap 时回收
        if (!scaledBitmap.isRecycled && scaledBitmap != bitmap) {
            scaledBitmap.recycle()
        }

        return bytes
    }

    private fun scaleBitmap(origin: Bitmap, ratio: Double): Bitmap? {
        // Ratios of 1 or more return the same object instead of a copy.
        if (ratio >= 1.0) return origin

        return try {
            val matrix = Matrix()
            matrix.postScale(ratio.toFloat(), ratio.toFloat())

            // Filtering smooths the downscale. For example, 800x600 at 0.47 becomes about 376x282.
            Bitmap.createBitmap(
                origin,
                0,
                0,
                origin.width,
                origin.height,
                matrix,
                true
            )
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**取消登录/分享，释放回调引用并取消协程*/
    fun clearCallbacks() {
        // Replies that arrive later find no callback and are dropped by onAuthResp and
        // onShareResp.
        authCallback = null
        shareCallback = null
        // Only the running children are cancelled, so the scope stays usable for later calls.
        scope.coroutineContext[Job]?.cancelChildren()
    }


    /**
     * 微信授权结果回调
     */
    private fun onAuthResp(resp: SendAuth.Resp) {
        // A reply with no stored callback is dropped, as happens after clearCallbacks.
        val callback = authCallback ?: return

        when (resp.errCode) {
            BaseResp.ErrCode.ERR_OK -> {
                callback.onAuthSuccess(
                    resp.code.orEmpty(),
                    resp.state.orEmpty()
                )
            }

            BaseResp.ErrCode.ERR_USER_CANCEL -> {
                callback.onFailure("您已取消微信登录或绑定")
            }

            else -> {
                // Known codes get fixed text, and any other code falls back to WeChat's errStr.
                // Every failure message carries the numeric code.
                val reason = when (resp.errCode) {
                    BaseResp.ErrCode.ERR_COMM -> "一般错误"
                    BaseResp.ErrCode.ERR_SENT_FAILED -> "获取微信失败，暂时无法登录和绑定"
                    BaseResp.ErrCode.ERR_AUTH_DENIED -> "微信认证被拒绝，暂时无法登录和绑定"
                    BaseResp.ErrCode.ERR_UNSUPPORT -> "微信提示不支持的错误"
                    BaseResp.ErrCode.ERR_BAN -> "微信签名不正确或无权限，暂时无法登录和绑定"
                    else -> resp.errStr
                }
                callback.onFailure("登录失败：$reason（错误码：${resp.errCode}）")
            }
        }
        // Cleared after every outcome, so each stored callback is notified at most once.
        authCallback = null
    }


    /**分享事件回调*/
    fun onShareResp(resp: SendMessageToWX.Resp) {
        val callback = shareCallback ?: return

        when (resp.errCode) {
            BaseResp.ErrCode.ERR_OK -> {
                callback.onSuccess()
            }
            BaseResp.ErrCode.ERR_USER_CANCEL -> {
                callback.onFailure("您已取消分享")
            }
            else -> {
                // Unlike login, sharing shows the raw errStr with no mapping of codes to text.
                callback.onFailure("分享失败：${resp.errStr}（错误码：${resp.errCode}）")
            }
        }
        shareCallback = null
    }


    /**
     * 微信回调总入口
     */
    fun onResp(resp: BaseResp) {
        // Any other response type falls through, leaving both stored callbacks in place.
        when (resp) {
            is SendAuth.Resp -> onAuthResp(resp)
            is SendMessageToWX.Resp -> onShareResp(resp)
            else -> {}
        }
    }


}
