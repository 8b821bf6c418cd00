package app.ui

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.widget.Toast

/**
 * Links and apps outside this app: URL checks, installed packages, opening a link elsewhere.
 */
object ExternalAppUtils {

    /** A non-blank URL with a scheme, e.g. https://…, bhopennative://…, weixin://… */
    fun isValidUrl(url: String?): Boolean {
        if (url.isNullOrBlank()) return false
        return try {
            !Uri.parse(url.trim()).scheme.isNullOrBlank()
        } catch (e: Exception) {
            false
        }
    }

    fun isHttpUrl(url: String?): Boolean {
        if (url.isNullOrBlank()) return false
        val scheme = try {
            Uri.parse(url.trim()).scheme?.lowercase()
        } catch (e: Exception) {
            null
        }
        return scheme == "http" || scheme == "https"
    }

    fun isAppInstalled(context: Context, packageName: String?): Boolean {
        if (packageName.isNullOrBlank()) return false
        return try {
            context.packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    /** Hands a download link to the browser. */
    fun openDownloadInBrowser(activity: Activity, url: String) {
        if (!isHttpUrl(url)) return
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        intent.addCategory(Intent.CATEGORY_BROWSABLE)
        try {
            activity.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(activity, "请检查是否安装了手机浏览器", Toast.LENGTH_SHORT).show()
        }
    }

    /** Opens a link in whichever app takes it (another app's scheme, or the browser). */
    fun openUrlExternally(context: Context, url: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(context, "未安装该应用", Toast.LENGTH_SHORT).show()
        }
    }
}
