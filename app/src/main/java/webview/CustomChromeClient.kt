/*
 * Mirrors page titles into a TextView, decides permission and geolocation prompts by host, and
 * answers file-chooser requests with an image picker. The picker launcher is registered in init,
 * so the client must be constructed while the activity can still register for results, before it
 * is started. onShowFileChooser stores the page's callback and then either requests storage
 * permission or launches the picker. The launcher's result handler delivers the selection and then
 * clears the stored callbacks.
 */
package webview

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.MediaStore
import android.webkit.GeolocationPermissions
import android.webkit.PermissionRequest
import android.webkit.ValueCallback
import android.webkit.WebView
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.ui.UriUtil
import app.webview2.WebViewBridgeManager
import com.just.agentweb.WebChromeClient

/**
 * 自定义WebChromeClient
 */
class CustomChromeClient(
    private val activity: AppCompatActivity,
    private val defaultTitle: String?,
    private val titleView: TextView?
) : WebChromeClient() {

    // 文件选择回调
    private var multiFileCallback: ValueCallback<Array<Uri>>? = null
    private var singleFileCallback: ValueCallback<Uri>? = null

    // 现代化的ActivityResult API启动器
    private var pickerLauncher: ActivityResultLauncher<Intent>? = null

    init {
        pickerLauncher = activity.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            when (result.resultCode) {
                Activity.RESULT_OK -> {
                    val data = result.data
                    var uris: Array<Uri>? = null
                    var single: Uri? = null

                    // Only the single returned data URI is read, so the multi-file callback
                    // receives either a one-element array or null.
                    data?.data?.let { singleUri ->
                        single = singleUri
                        uris = arrayOf(singleUri)
                    }

                    singleFileCallback?.onReceiveValue(single)
                    multiFileCallback?.onReceiveValue(uris)
                }

                Activity.RESULT_CANCELED -> {
                    singleFileCallback?.onReceiveValue(null)
                    multiFileCallback?.onReceiveValue(null)
                }
            }

            // 重置回调
            singleFileCallback = null
            // Clearing both callbacks after delivery means a later picker result cannot reach a
            // callback that has already been answered.
            multiFileCallback = null
        }
    }

    // 文件上传
    override fun onShowFileChooser(
        webView: WebView?,
        filePathCallback: ValueCallback<Array<Uri>>?,
        fileChooserParams: FileChooserParams?
    ): Boolean {
        multiFileCallback = filePathCallback
        openFileChooser()
        return true
    }

    // 标题接收
    override fun onReceivedTitle(view: WebView, title: String?) {
        // A non-blank default title always wins over the page title, and a null page title shows
        // as empty text.
        if (defaultTitle.isNullOrBlank()) {
            titleView?.text = title ?: ""
        } else {
            titleView?.text = defaultTitle
        }
    }

    // 权限请求: granted only to pages on the app's H5 domains, denied to every other origin
    override fun onPermissionRequest(request: PermissionRequest?) {
        if (isAppDomain(request?.origin?.toString())) request?.grant(request.resources) else request?.deny()
    }

    override fun onGeolocationPermissionsShowPrompt(
        origin: String?,
        callback: GeolocationPermissions.Callback?
    ) {
        // Geolocation is allowed only when the origin's host is in the app domain list;
        // retain=false means the decision is not remembered, so each prompt is decided again.
        callback?.invoke(origin, isAppDomain(origin), false)
        super.onGeolocationPermissionsShowPrompt(origin, callback)
    }

    private fun isAppDomain(url: String?): Boolean =
        WebViewBridgeManager.getInstance().domainNameList.contains(UriUtil.getHost(url))

    /**
     * 打开文件选择器
     */
    private fun openFileChooser() {
        // Without read permission this only requests permissions with code 1002 and returns, and
        // the stored chooser callback stays unanswered until launchPicker runs.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(
                activity,
                arrayOf(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ),
                1002
            )
        } else {
            launchPicker()
        }
    }

    /**
     * 启动图片选择器
     */
    fun launchPicker() {
        val photoPickerIntent = Intent(
            Intent.ACTION_PICK,
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        )
        photoPickerIntent.type = "image/*"
        pickerLauncher?.launch(photoPickerIntent)
    }
}
