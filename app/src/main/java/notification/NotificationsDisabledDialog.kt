/*
 * Dialog shown when notifications are off: one view dismisses it and runs onClickOpen, and two
 * others only dismiss it. Its window is set to lay out without limits and without a title. The
 * same transparent, dark-icon system bar style is applied when it starts and again when it is
 * dismissed.
 */
package notification

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.view.Window
import android.view.WindowManager
import app.base.BaseViewModel
import app.extension.setSingleClickListener
import com.bh.base.base.BaseVMDialog
import app.ui.binding.OrderItemBinding2 as DialogNotificationsDisabledBinding
import com.gyf.immersionbar.ImmersionBar

/**
 * 提示弹窗：通知未开启时展示。
 *
 * @param onClickOpen 用户点击开启按钮后执行的回调。
 */
class NotificationsDisabledDialog(
    private val onClickOpen: () -> Unit
) : BaseVMDialog<DialogNotificationsDisabledBinding, BaseViewModel>(
    DialogNotificationsDisabledBinding::inflate,
    BaseViewModel::class.java
) {

    // For the framework, which re-creates a showing dialog through a no-argument constructor;
    // BaseVMDialog closes such a one.
    constructor() : this({})

    override fun initViews() {}

    override fun initData() {
        super.initData()
        // 开启按钮：关闭弹窗并触发调用方回调
        mBinding?.priceText?.setSingleClickListener {
            dismissAllowingStateLoss()
            onClickOpen()
        }
        // 关闭弹窗
        mBinding?.badgeLayout?.setSingleClickListener {
            dismissAllowingStateLoss()
        }
        // 关闭弹窗
        mBinding?.footerLayout?.setSingleClickListener {
            dismissAllowingStateLoss()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.window?.apply {
            setFlags(
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
            )
            // requestFeature must happen before the dialog's content is set, which is why it sits
            // in onCreateDialog.
            requestFeature(Window.FEATURE_NO_TITLE)
        }
        return dialog
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Reapplies the bar style to the activity as the dialog closes; skipped once the fragment
        // has no activity.
        activity?.let { ImmersionBar.with(it).transparentBar().statusBarDarkFont(true).navigationBarColorInt(Color.WHITE).navigationBarDarkIcon(true).init() }
        super.onDismiss(dialog)
    }

    override fun onStart() {
        super.onStart()
        activity?.let { ImmersionBar.with(it).transparentBar().statusBarDarkFont(true).navigationBarColorInt(Color.WHITE).navigationBarDarkIcon(true).init() }
    }

    override fun consumesBackKey(): Boolean = false

    override fun isCancelableOnTouchOutside(): Boolean = true
}
