/*
 * Supplies the host side of the web page container for LoadH5WebViewActivity through the
 * WebCallback interface. It builds the common request parameters, requests location permission
 * before running a page action, saves an image and shows the result in a toast, and records each
 * loaded URL. The class holds no state of its own and reads user data from CacheInfUtil on each
 * call.
 */
package app.deeplink

import android.webkit.WebView
import androidx.lifecycle.lifecycleScope
import app.jsbridge.WebCallback
import app.ui.UrlStack
import mvvm.LoginViewModel
import app.web.UrlRecorder
import com.bh.gpcs.view.utils.CacheInfUtil
import com.bh.gpcs.view.utils.SaveImageUtil
import com.bh.gpcs.view.utils.ToastUtil
import com.bh.module_webview.ui.LoadH5WebViewActivity
import com.hjq.permissions.XXPermissions
import com.hjq.permissions.permission.PermissionLists
import com.hjq.permissions.permission.base.IPermission

/**
 * H5WebViewActivity 的宿主 WebCallback 实现
 */
class H5HostDelegate : WebCallback {

    override fun requestLocationPermission(
        activity: LoadH5WebViewActivity,
        webView: WebView?,
        method: () -> Unit
    ) {
        // The action runs inside the permission result callback, so it waits until the request
        // finishes, whatever the outcome.
        XXPermissions.with(activity)
            .permission(PermissionLists.getAccessFineLocationPermission())
            .request { grantedList, deniedList ->
                invokeOnPermissionResult(method, grantedList, deniedList)
            }
    }

    override fun buildParams(
        activity: LoadH5WebViewActivity,
        webView: WebView?
    ): Map<String, String> {
        // Integer division turns milliseconds into whole seconds, so 1234567 ms becomes "1234".
        val ts = (System.currentTimeMillis() / 1000).toString()
        // User id and token are read on every call, so a login change shows up on the next page
        // request.
        return mapOf(
            Pair("v", "1.0.0"),
            Pair("uid", CacheInfUtil.getInstance().getUserId()),
            Pair("platform", "android"),
            Pair("timestamp", ts),
            Pair("appToken", CacheInfUtil.getInstance().getToken())
        )
    }

    override fun saveImage(
        activity: LoadH5WebViewActivity,
        webView: WebView?,
        imageUrl: String
    ) {
        // The single URL is wrapped in a list, and the work is tied to the activity's
        // lifecycleScope, so it is cancelled when the activity is destroyed.
        SaveImageUtil.saveImages(
            activity,
            listOf(imageUrl),
            activity.lifecycleScope
        ) { code -> showSaveResultToast(code) }
    }

    override fun share(
        activity: LoadH5WebViewActivity,
        vm: LoginViewModel?,
        webView: WebView?,
        shareId: String
    ) {
    }

    override fun onPageLoad(
        activity: LoadH5WebViewActivity,
        webView: WebView?,
        url: String
    ) {
        // Records the URL first and then pushes it onto UrlStack, once per page load.
        UrlRecorder.record(url)
        UrlStack.push(url)
    }

    // 无论权限是否授予都继续执行
    private fun invokeOnPermissionResult(
        method: () -> Unit,
        grantedList: MutableList<IPermission>,
        deniedList: MutableList<IPermission>
    ) {
        method.invoke()
    }

    private fun showSaveResultToast(code: Int) {
        // Only code 1 counts as success, and any other value shows the failure message.
        val message = if (code == 1) "保存成功" else "保存失败"
        ToastUtil.showShortToast(message)
    }
}
