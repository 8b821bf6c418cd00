/*
 * Asks for the read-images permission through XXPermissions and, once it is granted, opens the
 * system image picker. The caller's callback is stored in a field that both the denial path and
 * the picker result read. The launcher is registered in the constructor, so an ImagePicker must be
 * created while the activity can still register result callers, meaning before it reaches STARTED.
 */
package com.bh.gpcs.view.utils

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.hjq.permissions.permission.PermissionLists
import com.hjq.permissions.permission.base.IPermission

class ImagePicker(private val activity: AppCompatActivity) {

    private var launcher: ActivityResultLauncher<Intent>? = null
    private var callback: ((Uri?) -> Unit)? = null

    init {
        // Only RESULT_OK invokes the callback, so a cancelled pick calls nothing. The Uri is the
        // picked item from the returned intent and may be null.
        launcher = activity.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                callback?.invoke(result.data?.data)
            }
        }
    }

    /**
     * @param allowDenied 是否需要在权限被拒绝时弹窗提示需要授予统一权限
     * @param method 获取到图片Uri或失败时的回调
     */
    fun requestImage(allowDenied: Boolean = true, method: (Uri?) -> Unit) {
        XXPermissions.with(activity)
            .permission(PermissionLists.getReadMediaImagesPermission())
            .request(object : OnPermissionCallback {
                override fun onResult(
                    grantedList: MutableList<IPermission>,
                    deniedList: MutableList<IPermission>
                ) {
                    // If any requested permission is denied, the failure path runs and the picker
                    // is not opened.
                    if (deniedList.isNotEmpty()) {
                        // When allowDenied is false, no dialog or toast is shown, but the callback
                        // still gets null.
                        if (allowDenied) {
                            val doNotAskAgain: Boolean =
                                XXPermissions.isDoNotAskAgainPermissions(activity, deniedList)
                            // A permission denied with "don't ask again" can only be granted in
                            // system settings, so the dialog offers to open that page; an ordinary
                            // denial only shows a toast.
                            if (doNotAskAgain) {
                                AlertDialog.Builder(activity)
                                    .setTitle("权限申请说明")
                                    .setMessage("您已设置禁止获取\"读取相册\"权限，请前往手机设置页面设置")
                                    .setPositiveButton("继续") { di, i ->
                                        di.dismiss()
                                        XXPermissions.startPermissionActivity(activity, deniedList)
                                    }
                                    .setNegativeButton("取消") { di: DialogInterface, i: Int ->
                                        di.dismiss()
                                    }
                                    .setCancelable(false)
                                    .show()
                            } else {
                                ToastUtil.showShortToast("您未授予获取相册权限")
                            }
                        }
                        // Failure is reported as a null Uri, the same value a picker result with
                        // no data would give.
                        callback?.invoke(null)
                    } else startPickActivity()
                }

            })
        callback = method
    }

    private fun startPickActivity() {
        val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        intent.type = "image/*"
        launcher?.launch(intent)
    }

}
