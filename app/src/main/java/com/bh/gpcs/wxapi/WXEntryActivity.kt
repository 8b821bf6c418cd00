/*
 * Receives the callback intents of the WeChat SDK, passes each one to the shared API, and forwards
 * responses to WeChatHelper. The helper is initialised before the first intent is handled. The
 * activity finishes once a response arrives.
 */
package com.bh.gpcs.wxapi

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.wechat.WeChatHelper
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler

/**
 * 微信回调页
 */
class WXEntryActivity : AppCompatActivity(), IWXAPIEventHandler {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 确保单例已初始化
        WeChatHelper.init(this)
        try {
            // 把 Intent 交给 SDK
            intent?.let { WeChatHelper.wxApi.handleIntent(it, this) }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // The new intent replaces the stored one so later reads of intent see it.
        setIntent(intent)
        // 新的 Intent 同样交给 SDK
        WeChatHelper.wxApi.handleIntent(intent, this)
    }

    // 不接收第三方请求，留空
    override fun onReq(req: BaseReq?) {}

    // 微信回包交给回调处理
    override fun onResp(resp: BaseResp?) {
        if (resp != null) {
            WeChatHelper.onResp(resp)
        }
        // The activity finishes even when resp is null, so it does not stay open after a callback.
        finish()
    }
}
