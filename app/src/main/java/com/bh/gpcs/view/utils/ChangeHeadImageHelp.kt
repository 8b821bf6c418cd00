/*
 * Changes the avatar in steps that the caller chains. requestImagePermissions asks for image-read
 * access and opens a single-image picker. startCrop sends a chosen image to a square crop.
 * handleSelectedImage sends the cropped Uri to the user update call. The class keeps no state
 * between these calls, so the calling activity must pass each result on to the next step.
 */
package com.bh.gpcs.view.utils

import android.net.Uri
import androidx.appcompat.app.AppCompatActivity
import app.base.BaseViewModel
import app.network.requestData
import com.bh.gpcs.model.UpdateUserRequestModel
import com.bh.gpcs.model.UserModel
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.hjq.permissions.permission.PermissionLists
import com.hjq.permissions.permission.base.IPermission
import com.yalantis.ucrop.UCrop
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import request.toObservable
import java.io.File

/**
 * 头像修改：相册权限 -> 选图（requestCode 1561）-> 裁剪 -> 上传（user/update 的 avatar）。
 * 选图与裁剪的结果回到调用方 Activity 的 onActivityResult。
 */
class ChangeHeadImageHelp {

    /** 申请相册权限，通过后打开选图 */
    fun requestImagePermissions(activity: AppCompatActivity) {
        XXPermissions.with(activity)
            .permission(PermissionLists.getReadMediaImagesPermission())
            .request(object : OnPermissionCallback {
                override fun onResult(grantedList: MutableList<IPermission>, deniedList: MutableList<IPermission>) {
                    // Only one permission is requested, so a non-empty denied list means it was
                    // refused; a toast is shown and no picker opens.
                    if (deniedList.isNotEmpty()) {
                        ToastUtil.showShortToast("您未授予获取相册权限")
                        return
                    }
                    Matisse.from(activity)
                        .choose(MimeType.ofImage())
                        .maxSelectable(1)
                        .forResult(REQUEST_CODE_CHOOSE)
                }
            })
    }

    /** 以 1:1 裁剪选中的图片，输出到缓存目录 */
    fun startCrop(activity: AppCompatActivity, uri: Uri) {
        // The millisecond timestamp gives each crop its own file name in the cache directory.
        val destination = Uri.fromFile(File(activity.cacheDir, "avatar_${System.currentTimeMillis()}.jpg"))
        UCrop.of(uri, destination)
            .withAspectRatio(1f, 1f)
            .withMaxResultSize(500, 500)
            .start(activity)
    }

    /** 上传裁剪后的头像并更新缓存用户，成功后回调新头像地址 */
    fun handleSelectedImage(activity: AppCompatActivity, uri: Uri?, onUrl: (String) -> Unit) {
        if (uri == null) {
            ToastUtil.showShortToast("图片获取失败")
            return
        }
        // A throwaway view model supplies apiService and owns the request for this one call.
        val viewModel = BaseViewModel()
        // The value sent as avatar is the Uri's string form.
        viewModel.apiService.updateUser(UpdateUserRequestModel(avatar = uri.toString()))
            .requestData<UserModel, UserModel>(viewModel)
            .toObservable(activity)
            .onStart { LoadingDialogManager.getInstance().show(activity) }
            .onSuccess {
                LoadingDialogManager.getInstance().dismissDialog()
                // A null user body still closes the loading dialog but skips caching and onUrl; on
                // error, onUrl is also never called.
                if (it != null) {
                    CacheInfUtil.getInstance().setUser(it)
                    // When the returned user has no avatar, the local Uri string is passed
                    // instead.
                    onUrl(it.avatar ?: uri.toString())
                }
            }
            .onError { LoadingDialogManager.getInstance().dismissDialog() }
            .execute()
    }

    companion object {
        /** 选图请求码，与 SettingActivity.onActivityResult 一致 */
        const val REQUEST_CODE_CHOOSE = 1561
    }
}
