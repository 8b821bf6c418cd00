/*
 * Wraps the push SDK's PushManager behind one process-wide PushClient obtained through
 * getOrCreate. initialize must run first, because it stores the Application that every other
 * method needs. Until then those methods do nothing, return false or return an empty string.
 * registerClient is the usual entry point: once the SDK has a client id it binds the alias and
 * sets tags, and otherwise it only checks the manifest.
 */
package push

import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Build
import app.extension.urlEncode
import app.ui.Logger
import com.igexin.sdk.PushManager
import com.igexin.sdk.Tag

class PushClient {

  private var application: Application? = null
  private var lastAliasBindTime: Long = 0

  // Calls within one second of the previous one are ignored
  fun bindAlias(alias: String?) {
    // The timestamp is stored before the application and alias checks, so a call made with a blank
    // alias or before initialize still starts a new one-second window.
    if (System.currentTimeMillis() - lastAliasBindTime > 1000) {
      lastAliasBindTime = System.currentTimeMillis()
      val app = application
      if (app != null) {
        if (alias != null && !alias.isBlank()) {
          PushManager.getInstance().bindAlias(app, alias, "bh_bind_alias")
        }
      }
    }
  }

  fun initialize(application: Application): PushClient {
    this.application = application
    PushManager.getInstance().initialize(application)
    PushManager.getInstance().setAppListInterval(application, 24)
    // This expression and the one passed to setIpInterval both evaluate to 86400 / 48 = 1800.
    PushManager.getInstance().setLocationInterval(application, (24 * 60 * 60).toLong() / 48)
    PushManager.getInstance().setImsiEnable(application, false)
    PushManager.getInstance().setImeiEnable(application, false)
    PushManager.getInstance().setIpInterval(application, 24 * 60 * 60L / 48)
    return this
  }

  fun disablePush() {
    val app = application
    if (app != null) {
      PushManager.getInstance().turnOffPush(app)
    }
  }

  fun enablePush() {
    val app = application
    if (app != null) {
      PushManager.getInstance().turnOnPush(app)
    }
  }

  fun getClientId(): String {
    if (application == null) {
      return ""
    }
    val cid = PushManager.getInstance().getClientid(application)
    Logger.log("PUSH_LOG", "获取到的cid：$cid")
    // null until the SDK has registered
    return cid ?: ""
  }

  /**
   * Builds a router intent targeting the stored application's package and logs its intent-scheme
   * URI. setDebugLogEnabled calls this before installing the debug logger.
   */
  fun logRouterIntent() {
    val intent = Intent()
    intent.data = Uri.parse("bhopennative://open.native/router?")
    intent.setPackage(application?.packageName)
    intent.putExtra("directUrl", "https://www.baidu.com".urlEncode())
    intent.putExtra("gttask", "")
    val intentUri = intent.toUri(Intent.URI_INTENT_SCHEME)
    Logger.log("PUSH_LOG", intentUri)
  }

  fun areNotificationsEnabled(): Boolean {
    if (application != null) {
      return PushManager.getInstance().areNotificationsEnabled(application)
    }
    return false
  }

  fun openNotificationSettings() {
    val app = application
    if (app != null) {
      PushManager.getInstance().openNotification(app)
    }
  }

  val isPushOnline: Boolean get() {
    if (application != null) {
      return PushManager.getInstance().queryPushOnLine(application)
    }
    return false
  }

  // Without a client id yet, only the manifest setup is checked
  fun registerClient(alias: String?, token: String?) {
    val app = application
    if (app != null) {
      val cid = PushManager.getInstance().getClientid(app)
      if (cid == null || cid.isBlank()) {
        // An exception from the manifest check is logged instead of propagating to the caller.
        try {
          PushManager.getInstance().checkManifest(app)
        } catch (e: Exception) {
          Logger.error(e.message)
        }
      } else {
        bindAlias(alias)
        setTags(token)
      }
    }
  }

  fun setDebugLogEnabled(enabled: Boolean): PushClient {
    val app = application
    if (app != null) {
      // Passing false returns without calling the SDK.
      if (enabled) {
        logRouterIntent()
        PushManager.getInstance().setDebugLogger(app) { s -> Logger.log("PUSH_LOG", s) }
      }
    }
    return this
  }

  fun setTags(token: String?) {
    val app = application
    if (app != null) {
      // In order, the tags are a fixed platform string, the OS release, the device brand and the
      // token, with "bh" used when the token is null. For example, a null token on release 13
      // gives android, 13, the brand and bh.
      val tags = arrayOf<String>(
        "android",
        Build.VERSION.RELEASE,
        Build.BRAND,
        token ?: "bh"
      )
      val tagArray = arrayOfNulls<Tag>(tags.size)
      for (i in tags.indices) {
        val tag = Tag()
        tag.name = tags[i]
        tagArray[i] = tag
      }
      // The current time in milliseconds is passed as the last argument, so each call sends a
      // fresh time-based value.
      PushManager.getInstance()
        .setTag(app, tagArray, System.currentTimeMillis().toString())
    }
  }

  fun unbindAlias(alias: String?) {
    val app = application
    if (app != null) {
      if (alias != null && !alias.isBlank()) {
        PushManager.getInstance().unBindAlias(app, alias, true, "bh_unbind_alias")
      }
    }
  }

  companion object {

    @Volatile
    private var instance: PushClient? = null

    fun getOrCreate(): PushClient {
      // This is double-checked locking. The volatile read skips the lock once the instance exists,
      // and the second check inside synchronized stops concurrent first callers from creating two
      // clients.
      return instance ?: synchronized(this) {
        instance ?: PushClient().also { instance = it }
      }
    }

    fun getInstance(): PushClient = getOrCreate()
  }
}
