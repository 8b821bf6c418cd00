/*
 * Receives VIEW intents from outside the app and opens the target URL they carry. onCreate and
 * onNewIntent both route into handleIntent. handleIntent reads directUrl from the URI query,
 * falling back to an intent extra. On that fallback path it also sends a push receipt through
 * PushManager. Before opening the URL it opens the homepage when no live MainActivity exists, then
 * finishes itself after a delay.
 */
package com.bh.gpcs.ui.scheme

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.extension.runDelay
import app.extension.urlDecode
import com.bh.gpcs.ui.activities.main.MainActivity
import com.bh.gpcs.view.utils.UrlOpener
import com.igexin.sdk.PushManager
import app.ui.Logger
import java.math.BigInteger
import java.nio.charset.Charset
import java.security.MessageDigest
import java.util.UUID

class SchemeActivity : AppCompatActivity(){
    private fun finishActivity(activity: SchemeActivity) {
        activity.finish()

    }

    fun handleIntent(intent: Intent) {

        // Intents with any other action return here without calling finish.
        if (Intent.ACTION_VIEW != intent.action) {
            return
        }

        val uri: Uri = intent.data ?: return

        // 从链接中获取完整的 directUrl
        var directUrl = (uri.getQueryParameter("directUrl") ?: "").urlDecode()

        // 如果为空，尝试从 intent 的 extras 中获取
        if (directUrl.isBlank()) {
            // Only this extra-based path triggers sendPushFeedback; a URL found in the query does
            // not.
            directUrl = (intent.getStringExtra("directUrl") ?: "").urlDecode()
            if(directUrl.isNotBlank()){
                sendPushFeedback(intent)
            }
        }

        if (directUrl.isNotBlank()) {
            // Opening the homepage first places the target URL above it when MainActivity is null
            // or already destroyed.
            if (MainActivity.instance == null || (MainActivity.instance != null && MainActivity.instance!!.isDestroyed)) {
                //由于没有首页实例。所以在这里进行首页的跳转
                UrlOpener.openUrl(this, "bhopennative://open.native/homepage")
            }
            Logger.info("外部使用的scheme："+directUrl)
            UrlOpener.openUrl(this, directUrl)
            val that = this
            // With a URL the activity finishes 2000 ms after opening it; with none it finishes at
            // once.
            runDelay(2000) {
                finishActivity(that)
            }
        } else {
            finish()
        }
    }

    fun sendPushFeedback(intent: Intent): Boolean {
        try {
            val taskId = intent.getStringExtra("gttask")
            val messageId = intent.getStringExtra("gtaction")

            //3.1 获取客户端ID
            val clientId = PushManager.getInstance().getClientid(this)

            //3.2 taskId + 客户端ID + 去掉横线的 UUID 做 MD5，作为回执的消息 ID
            val actionId = UUID.randomUUID().toString()
            // The receipt ID is the MD5 of taskId, client ID and a dash-free UUID, hashed as UTF-8
            // bytes.
            val originalId = taskId+clientId+actionId.replace("-", "")
            // BigInteger drops leading zeros, so a digest whose first byte is 0x0a gives 31 hex
            // characters, not 32.
            val md5Str = MessageDigest.getInstance("MD5").digest(originalId.toByteArray(Charset.forName("UTF-8"))).let {
                BigInteger(1, it).toString(16)
            }
            //3.3 向个推服务器发送回执，动作值取自 gtaction
            if(messageId != null){
                // Integer.parseInt throws on a non-numeric gtaction, and the catch below turns
                // that into false.
                return PushManager.getInstance().sendFeedbackMessage(this, taskId, md5Str, Integer.parseInt(messageId))
            }
        }catch (e: Exception){

        }

        // Also reached when gtaction is absent or any step above throws.
        return false;
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val intent = getIntent()
        handleIntent(intent)

    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        if (intent != null) {
            handleIntent(intent)
        }
    }
}
