/*
 * Decides whether a notification-dependent action may run. It checks the device-level permission
 * via PushClient first, then the server's noticeSwitch setting, and if that is off it shows a
 * prompt that can switch it on. Both server calls share the LoadingDialogManager singleton,
 * showing it on start and dismissing it on success or error. A failed request, or an apiService
 * that is not an ApiService, runs no callback, so onAlreadyStarted is skipped.
 */
package notification

import androidx.fragment.app.FragmentActivity
import app.api.ApiService
import app.base.BaseViewModel
import app.network.NetworkManager
import app.network.toRequestLiveData
import app.ui2.CommonDialog
import com.bh.gpcs.view.utils.LoadingDialogManager
import push.PushClient
import request.toObservable

/**
 * 通知权限 / 通知设置检测与引导工具类。
 */
class NotificationPermissionHelper(
    private val activity: FragmentActivity,
) {
    /**
     * 检测服务端通知开关设置。
     * @param method 请求成功后回调，参数为通知开关是否已开启；请求失败时不回调。
     */
    private fun checkNotificationSetting(method: (isEnabled: Boolean) -> Unit) {
        (NetworkManager.Companion.getInstance().apiService as? ApiService)?.getSettings()
            ?.toRequestLiveData(BaseViewModel())?.toObservable(null)
            ?.onStart {
                LoadingDialogManager.Companion.getInstance().show(activity)
            }
            ?.onSuccess {
                LoadingDialogManager.Companion.getInstance().dismissDialog()
                // A null body counts as off, and only noticeSwitch 1 counts as on, so 0 leads to
                // the prompt.
                val isEnabled = if (it != null) it.noticeSwitch == 1 else false
                method(isEnabled)
            }
            ?.onError {
                LoadingDialogManager.Companion.getInstance().dismissDialog()
            }?.execute()
    }

    /**
     * 检测通知是否已开启；已开启时直接执行 [onAlreadyStarted]，未开启时弹出引导弹窗，
     * 用户点"确认开启"后调用后端 noticeSwitch=1 并执行 [onAlreadyStarted]。
     */
    private fun checkAndRun(onAlreadyStarted: () -> Unit) {
        checkNotificationSetting { enabled ->
            if (enabled) {
                onAlreadyStarted()
            } else {
                // Only the confirm button has an action. It reports the switch on and runs the
                // callback after that request succeeds.
                CommonDialog.Builder("请开启消息通知")
                    .setPrimaryText("暂不开启")
                    .setSecondaryText("确认开启")
                    .setSecondAction {
                        enableNotice(true) { onAlreadyStarted() }
                    }.show(activity)
            }
        }
    }

    /**
     * 上报 noticeSwitch=1，成功后执行 [onAlreadyStarted]。
     */
    fun enableNotice(enable: Boolean, onAlreadyStarted: () -> Unit) {
        (NetworkManager.Companion.getInstance().apiService as? ApiService)
            ?.getNoticeSwitch(
                mapOf("noticeSwitch" to "1")
            )?.toRequestLiveData(BaseViewModel(), enable)?.toObservable(null)
            ?.onStart {
                LoadingDialogManager.Companion.getInstance().show(activity)
            }?.onSuccess {
                LoadingDialogManager.Companion.getInstance().dismissDialog()
                // Runs only on success. The body always carries noticeSwitch "1" whatever enable
                // is; enable is only handed to toRequestLiveData.
                onAlreadyStarted()
            }?.onError {
                LoadingDialogManager.Companion.getInstance().dismissDialog()
            }?.execute()
    }

    /**
     * 检查通知是否开启（由 [PushClient] 判定）。未开启时展示 [NotificationsDisabledDialog]，
     * 用户点击开启按钮后触发 [onClickOpen]；
     * 已开启则委托 [checkAndRun] 检测服务端通知开关 + 引导弹窗流程，
     * 并最终执行 [onAlreadyStarted]。
     */
    fun checkNotificationEnabled(onClickOpen: () -> Unit, onAlreadyStarted: () -> Unit) {
        // Device permission is checked first. When it is off, the dialog is shown and the method
        // returns without the server check, so onAlreadyStarted does not run on this path.
        if (!PushClient.Companion.getInstance().areNotificationsEnabled()) {
            NotificationsDisabledDialog {
                onClickOpen()
            }.showDialog(activity, "NotificationsDisabledDialog")
            return
        }
        checkAndRun(onAlreadyStarted)
        return
    }
}
