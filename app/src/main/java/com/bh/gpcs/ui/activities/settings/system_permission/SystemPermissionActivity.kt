/*
 * Lists the runtime permissions the app currently holds and links to the system app-details
 * settings page. Each onResume checks six permissions in a fixed order, rebuilds the shared
 * permissions list from those granted and hands it to PermissionAdapter. If none are granted,
 * containerLayout is shown instead of contentLayout. Tapping subtitleView or titleView opens the
 * system app-details settings page for this package.
 */
package com.bh.gpcs.ui.activities.settings.system_permission

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import android.view.View
import app.base.BaseVMActivity
import com.alibaba.android.arouter.facade.annotation.Route
import app.ui.binding.ActionBarListBinding as ActivitySystemPermissionBinding
import com.bh.gpcs.model.SystemPermissionModel
import com.bh.gpcs.view.utils.setupRecyclerView
import compat.PermissionCompat
import app.extension.setVisibleOrGone
import com.alibaba.android.arouter.launcher.ARouter as Router
import viewmodel.SystemPermissionViewModel

/**
 * Description: 系统授权页
 */
@Route(path = "/Setting/SystemPermissionActivity")
class SystemPermissionActivity : BaseVMActivity<ActivitySystemPermissionBinding, SystemPermissionViewModel>(
    ActivitySystemPermissionBinding::inflate, SystemPermissionViewModel::class.java
) {
    companion object Companion {
        fun navigateToSelf() {
            Router.getInstance().build("/Setting/SystemPermissionActivity")
                .navigation()
        }
    }

    /**
     * Created on first use, so the same adapter is reused each time onResume refreshes the list.
     */
    private val adapter: PermissionAdapter by lazy { createAdapter() }

    /**
     * The only store of rows; onResume clears and refills this instance rather than replacing it.
     */
    private val permissions: MutableList<SystemPermissionModel> = mutableListOf()


    private fun createAdapter(): PermissionAdapter {
        return PermissionAdapter()
    }

    override fun initData() {
    }

    override fun initView() {
        super.initView()
        // subtitleView opens the system settings page; titleView only forwards its click here.
        binding.subtitleView.setOnClickListener { onRightActionClick(it) }
        binding.titleView.setOnClickListener { onEmptyActionClick(it) }
    }
    private fun onRightActionClick(view: View) {
        // The "package" URI built from this app's packageName makes the system show this app's
        // details page, where the user can change its permissions.
        val appDetailsIntent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        val uri = Uri.fromParts("package", packageName, null)
        appDetailsIntent.data = uri
        startActivity(appDetailsIntent)
    }

    private fun onEmptyActionClick(view: View) {
       // Reuses subtitleView's click handler so both views open the same settings page.
       binding.subtitleView.performClick()
    }
    /**
     * True only when the check returns PERMISSION_GRANTED; any other result counts as not granted.
     */
    private fun isPermissionGranted(permission: String): Boolean {
        return PermissionCompat.checkPermission(
           this, permission
        ) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Runs again after returning from the settings page, so rows reflect any permission the user
     * changed there.
     */
    override fun onResume() {
        super.onResume()
        // Without clearing, every resume would append duplicate rows for permissions still
        // granted.
        permissions.clear()

        // Each granted permission adds one row with a fixed type from 1 to 6 in this order, and
        // that type is passed on when the row is tapped. For example, with only camera and
        // calendar granted the list holds types 2 and 5.
        if (isPermissionGranted(Manifest.permission.ACCESS_FINE_LOCATION)) {
            permissions.add(
                SystemPermissionModel(
                    type = 1,
                    name = "位置信息",
                    describe = "根据您位置提供更契合您需求的页面展示"
                )
            )
        }
        if (isPermissionGranted(Manifest.permission.CAMERA)) {
            permissions.add(
                SystemPermissionModel(
                    type = 2,
                    name = "相机",
                    describe = "进行拍摄，用于客服交流、意见反馈、直接拍摄上传图片等"
                )
            )
        }
        if (isPermissionGranted(Manifest.permission.RECORD_AUDIO)) {
            permissions.add(
                SystemPermissionModel(
                    type = 3,
                    name = "麦克风",
                    describe = "为您提供语音购物或联系客服服务"
                )
            )
        }
        if (isPermissionGranted(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            permissions.add(
                SystemPermissionModel(
                    type = 4,
                    name = "媒体和文件",
                    describe = "帮助您实现图片和文件的保存和读取"
                )
            )
        }
        if (isPermissionGranted(Manifest.permission.READ_CALENDAR)) {
            permissions.add(
                SystemPermissionModel(
                    type = 5,
                    name = "日历",
                    describe = "方便您参加限时活动时为您设置日历提醒"
                )
            )
        }
        if (isPermissionGranted(Manifest.permission.READ_PHONE_STATE)) {
            permissions.add(
                SystemPermissionModel(
                    type = 6,
                    name = "电话状态",
                    describe = "方便准确绑定您的账户和设备号"
                )
            )
        }
        // With nothing granted, the empty-state container is shown and the list content is hidden.
        if (permissions.size == 0) {
            binding.apply {
                containerLayout.setVisibleOrGone(true)
                contentLayout.setVisibleOrGone(false)
            }
        } else {
            binding.apply {
                containerLayout.setVisibleOrGone(false)
                contentLayout.setVisibleOrGone(true)
            }
            // The list is only set up when at least one row exists.
            binding.listView.setupRecyclerView(adapter, permissions)
        }
    }




}
