/*
 * Explains pending permission requests before they proceed. askWhetherRequestPermission turns each
 * requested permission into a description line through getPermissionDescription, then shows a
 * full-screen CommonDialog whose buttons either continue or abort the request. The start and end
 * callbacks do nothing.
 */
package com.bh.gpcs.view.utils

import android.app.Activity
import app.ui2.CommonDialog
import com.hjq.permissions.OnPermissionDescription
import com.hjq.permissions.permission.base.IPermission

class PermissionRationale : OnPermissionDescription {

    override fun onRequestPermissionStart(activity: Activity, requestList: List<IPermission>) {
    }

    override fun onRequestPermissionEnd(activity: Activity, requestList: List<IPermission>) {
    }

    override fun askWhetherRequestPermission(
        activity: Activity,
        requestList: List<IPermission>,
        continueRequestRunnable: Runnable,
        breakRequestRunnable: Runnable
    ) {
        val sb = StringBuilder().append("为了保证功能正常使用，需要获取以下权限：\n\n")
        val it = requestList.iterator()
        while (true) {
            if (!it.hasNext()) {
                break
            }
            // Duplicates are not removed, so requesting READ_MEDIA_IMAGES and
            // READ_EXTERNAL_STORAGE adds the same storage line twice.
            val permissionName = it.next().getPermissionName()
            val permission = getPermissionDescription(permissionName)
            // Blank descriptions are skipped, so WRITE_CALENDAR, mapped to "", adds no line and
            // the calendar text comes only from READ_CALENDAR.
            if (permission.isBlank()) {
                continue
            } else {
                // Each listed permission becomes one tab-indented line, for example CAMERA gives
                // "\t相机权限（用于拍摄照片/视频）\n".
                sb.append("\t").append(permission).append("\n")
            }
        }
        // If every description was blank, the message holds only the header and this question.
        sb.append("\n是否继续申请？")
        // "继续" runs continueRequestRunnable and "取消" runs breakRequestRunnable.
        CommonDialog.Builder("权限申请说明")
            .setMessage(sb.toString())
            .setPrimaryText("取消")
            .setSecondaryText("继续")
            .setFullScreen(true)
            .setFirstAction {
                breakRequestRunnable.run()
            }
            .setSecondAction {
                continueRequestRunnable.run()
            }
            .show(activity)
    }



    /**
     * Maps a full permission name to display text by exact match. Any unmatched name loses its
     * prefix, so "android.permission.SEND_SMS" becomes "SEND_SMS".
     */
    private fun getPermissionDescription(permission: String): String {
        return when (permission) {
            "android.permission.RECORD_AUDIO" -> "麦克风权限（用于录音）"
            "android.permission.MANAGE_EXTERNAL_STORAGE" -> "存储权限（用于读取相册图片）"
            "android.permission.CAMERA" -> "相机权限（用于拍摄照片/视频）"
            "android.permission.READ_EXTERNAL_STORAGE" -> "存储权限（用于读取相册图片）"
            "android.permission.ACCESS_FINE_LOCATION" -> "定位权限（用于获取当前位置）"
            "android.permission.READ_CALENDAR" -> "读写入日历权限（用于为新品发布查询或添加提醒）"
            "android.permission.WRITE_CALENDAR" -> ""
            "android.permission.READ_MEDIA_IMAGES" -> "存储权限（用于读取相册图片）"
            // 未知权限显示去掉前缀后的名称
            else -> permission.replace("android.permission.", "")
        }
    }
}
