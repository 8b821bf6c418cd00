/*
 * Answers a web page's permission queries and opens the matching system permission screens. handle
 * reads the action and type query parameters and rejects unknown values with a toast. It then
 * either reports the current grant state of one permission group back to JavaScript or opens the
 * screen where the user can change it. The status helpers return 1 for granted and 0 otherwise,
 * and that value goes into the JSON result.
 */
package app.jump

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.webkit.WebView
import app.router.UrlHandler
import app.ui.UriUtil
import com.bh.gpcs.native_router.realize.PermissionResult
import com.bh.gpcs.view.utils.ToastUtil
import com.google.gson.Gson
import com.hjq.permissions.XXPermissions
import com.hjq.permissions.permission.PermissionLists
import app.webview2.WebViewBridgeManager
import push.PushClient

/**
 * Describe : 查询或打开系统权限设置
 */
class PermissionHandler : UrlHandler {
    companion object {
        /**
         * Action codes from the action parameter: 1 reports status to the page, and 2 opens a
         * settings or permission screen.
         */
        const val ACTION_REQUEST = 1
        const val ACTION_SETTINGS = 2

        /**
         * Permission group codes from the type parameter: notifications, fine location, storage
         * and calendar.
         */
        const val TYPE_FEATURE = 1
        const val TYPE_LOCATION = 2
        const val TYPE_STORAGE = 3
        const val TYPE_CALENDAR = 4
    }

    override fun handle(context: Context, url: String, view: WebView?, funcName: String?) {
        val params: Map<String, String?> = UriUtil.getQueryParams(url)
        // A missing or non-numeric action or type becomes 0, which fails the checks below.
        val action = params["action"]?.toIntOrNull() ?: 0
        val type = params["type"]?.toIntOrNull() ?: 0

        if (action !in listOf(ACTION_REQUEST, ACTION_SETTINGS)) {
            ToastUtil.showShortToast("无效的操作类型")
            return
        }
        if (type !in listOf(TYPE_FEATURE, TYPE_LOCATION, TYPE_STORAGE, TYPE_CALENDAR)) {
            ToastUtil.showShortToast("不支持的权限类型")
            return
        }

        when (action) {
            ACTION_REQUEST -> reportPermission(context, type, view, funcName)
            ACTION_SETTINGS -> requestPermission(context, type)
        }
    }

    fun storageStatus(context: Context): Int {
        // On API 33 and above, storage counts as granted only with all-files access. On 29 to 32
        // it is always reported as granted. Below 29 it needs the write external storage
        // permission.
        val status = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            XXPermissions.isGrantedPermission(context, PermissionLists.getManageExternalStoragePermission())
        } else {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ||
            XXPermissions.isGrantedPermission(context, PermissionLists.getWriteExternalStoragePermission())
        }
        return if (status) 1 else 0
    }

    fun calendarStatus(context: Context): Int {
        val permissions = listOf(
            PermissionLists.getWriteCalendarPermission(),
            PermissionLists.getReadCalendarPermission(),
        )
        // Read and write calendar must both be granted to return 1.
        return if (XXPermissions.isGrantedPermissions(context, permissions)) 1 else 0
    }

    fun locationStatus(context: Context): Int {
        val status = XXPermissions.isGrantedPermission(context, PermissionLists.getAccessFineLocationPermission())
        return if (status) 1 else 0
    }

    fun requestPermission(context: Context, type: Int) {
        when (type) {
            // Notifications go to the push client's notification settings, storage to
            // openAppSettings, and location and calendar to the library's permission screen.
            TYPE_FEATURE -> PushClient.getInstance().openNotificationSettings()
            TYPE_LOCATION -> XXPermissions.startPermissionActivity(context, PermissionLists.getAccessFineLocationPermission())
            TYPE_STORAGE -> openAppSettings(context)
            TYPE_CALENDAR -> XXPermissions.startPermissionActivity(
                context, listOf(PermissionLists.getWriteCalendarPermission(), PermissionLists.getReadCalendarPermission())
            )
        }
    }

    fun reportPermission(context: Context, type: Int, view: WebView?, funcName: String?) {
        // The result starts with action 1 and the type, then receives the 1 or 0 status, and is
        // serialized with Gson.
        val result = PermissionResult(ACTION_REQUEST, type)
        result.result = when (type) {
            TYPE_FEATURE -> if (PushClient.getInstance().areNotificationsEnabled()) 1 else 0
            TYPE_LOCATION -> locationStatus(context)
            TYPE_STORAGE -> storageStatus(context)
            TYPE_CALENDAR -> calendarStatus(context)
            else -> 0
        }
        // Without a callback name the status is computed but not sent.
        if (funcName != null)
            WebViewBridgeManager.getInstance().invokeJsCallback(view, Gson().toJson(result), funcName)
    }

    fun openAppSettings(context: Context) {
        // Follows the same API levels as storageStatus: all-files access on 33 and above, write
        // storage below 29, and the app details settings page from 29 to 32.
        when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> {
                XXPermissions.startPermissionActivity(
                    context, PermissionLists.getManageExternalStoragePermission()
                )
            }
            Build.VERSION.SDK_INT < Build.VERSION_CODES.Q -> {
                XXPermissions.startPermissionActivity(
                    context, PermissionLists.getWriteExternalStoragePermission()
                )
            }
            else -> {
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                    data = Uri.fromParts("package", context.packageName, null)
                    // Assigning flags replaces any existing flags with NEW_TASK so the screen can
                    // start from a non-Activity context.
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                }
                context.startActivity(intent)
            }
        }
    }
}
