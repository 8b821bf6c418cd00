package com.bh.gpcs.testing

import android.content.Intent
import android.os.Bundle
import com.bh.gpcs.wxapi.WXEntryActivity
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import org.robolectric.RuntimeEnvironment

/** The WeChat app, present: the SDK's own API, except that WeChat is installed and takes the request. */
class WeChatApp(real: IWXAPI) : IWXAPI by real {
    val requests = mutableListOf<BaseReq>()
    override fun isWXAppInstalled() = true
    override fun sendReq(req: BaseReq): Boolean = requests.add(req)

    /** WeChat's answer to an auth request, as the WeChat app sends it to the app's WXEntryActivity. */
    fun authAnswer(req: SendAuth.Req, code: String): Intent {
        val resp = SendAuth.Resp().apply { errCode = 0; this.code = code; state = req.state }
        val content = "weixin://sendresp?appid=wx"
        val sdkVersion = 0x28000000
        return Intent(RuntimeEnvironment.getApplication(), WXEntryActivity::class.java)
            .putExtras(Bundle().also { resp.toBundle(it) })
            .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
            .putExtra("_mmessage_content", content)
            .putExtra("_mmessage_sdkVersion", sdkVersion)
            .putExtra("_mmessage_appPackage", "com.tencent.mm")
            // the message checksum the SDK checks, computed by the SDK's own function
            .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.b.a(content, sdkVersion, "com.tencent.mm"))
            .putExtra("_wxapi_command_type", 1)
    }
}
