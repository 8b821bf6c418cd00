package app.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * Checks on links and hands-off of links to other apps (browser, shop apps).
 */
object ExternalAppUtils {

    /** A link is valid when it is not blank and has a scheme. */
    fun isValidUrl(url: String?): Boolean {
        if (url.isNullOrBlank()) return false
        return !Uri.parse(url.trim()).scheme.isNullOrBlank()
    }

    fun isHttpUrl(url: String?): Boolean {
        if (url.isNullOrBlank()) return false
        val scheme = Uri.parse(url.trim()).scheme?.lowercase()
        return scheme == "http" || scheme == "https"
    }

    fun isAppInstalled(context: Context, packageName: String?): Boolean {
        if (packageName.isNullOrBlank()) return false
        return try {
            context.packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: Exception) {
            false
        }
    }

    /** Opens an http(s) download link in the browser; other schemes are ignored. */
    fun openDownloadInBrowser(activity: Activity, url: String) {
        if (!isHttpUrl(url)) return
        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            intent.addCategory(Intent.CATEGORY_BROWSABLE)
            activity.startActivity(intent)
        } catch (e: Exception) {
            Logger.log("使用手机浏览器打开页面失败")
        }
    }

    /** Hands the link to whichever app handles its scheme; a failure is only logged. */
    fun openUrlExternally(context: Context, url: String) {
        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        } catch (e: Exception) {
            Logger.log("openUrlExternally failed: ${e.message}")
        }
    }
}
