/*
 * Shows the upcoming-release list and lets the user reserve or cancel a reservation per item.
 * loadData optionally resets the list to skeleton placeholders, fetches through ComingViewModel,
 * and passes the result or error to ComingListHelper's pager. The adapter's icon callback first
 * checks login. It then cancels directly when the item is already reserved, or routes a new
 * reservation through NotificationPermissionHelper. A successful subscribe call updates both the
 * model status and the visible icon. needRefresh carries the trip to notification settings over
 * into onLazyLoadSkipped.
 */
package app.coming

import android.view.View
import account.ResultCallback
import app.base.BaseLazyFragment
import app.login.LoginManager
import app.ui.binding.RefreshRecyclerBinding as FragmentNewProductComingBinding
import com.bh.gpcs.model.ComingModel
import com.bh.gpcs.view.utils.CacheInfUtil
import com.bh.gpcs.view.utils.ToastUtil
import com.bh.gpcs.view.utils.UrlOpener
import notification.NotificationPermissionHelper
import push.PushClient
import request.toObservable
import util.StringUtils

/**
 * 即将发布列表 Fragment，支持预约/取消预约功能。
 */
class ComingFragment :
    BaseLazyFragment<FragmentNewProductComingBinding, ComingViewModel>(FragmentNewProductComingBinding::inflate, ComingViewModel::class.java) {

    /**
     * Set when the user is sent to notification settings; read and cleared in onLazyLoadSkipped.
     */
    private var needRefresh = false
    val adapter: ComingAdapter by lazy {
        ComingAdapter(
            onItem = { resp ->
                val itemDetailUrl = resp.itemDetailUrl
                if (itemDetailUrl != null) {
                    StringUtils.logUrl(itemDetailUrl)
                }
                UrlOpener.openUrl(requireContext(), resp.itemDetailUrl)
            },
            onAlarm = { adp, position ->
                if (!CacheInfUtil.getInstance().isLoggedIn()) {
                    // 未登录，拉起登录页
                    LoginManager.getInstance().setCallback(LoginCallback(this@ComingFragment))
                        .startOneClickLogin()
                    // The tap is dropped without reserving. LoginCallback reloads the list only
                    // when login reports -1.
                    return@ComingAdapter
                }
                val data = adp.data[position]
                if (data.itemReleaseReservationStatus == 1) {
                    // 取消预约
                    subscribeReserve(data, position, 2)
                } else {
                    // 预约，先检查通知权限
                    loadingDialog.checkNotificationEnabled(
                        {
                            // 记下刷新标记并打开通知设置
                            needRefresh = true
                            // The flag is set before leaving the app, so the check in
                            // onLazyLoadSkipped runs on return. The reservation itself (action 1)
                            // is made only through the second lambda.
                            PushClient.getInstance().openNotificationSettings()
                        },
                        { subscribeReserve(data, position, 1) },
                    )
                }
            },
        )
    }
    val listHelper: ComingListHelper by lazy {
        // A refresh reloads from scratch, while load-more calls loadData(false), which skips the
        // page reset and placeholders.
        ComingListHelper(binding, adapter, { loadData(true) }, { loadData(false) })
    }
    val loadingDialog: NotificationPermissionHelper by lazy {
        // Bound to the host activity, so its first access must happen while the fragment is
        // attached.
        NotificationPermissionHelper(requireActivity())
    }

    override fun initData() {
        // 数据在 onLazyLoad 中加载
    }

    override fun onLazyLoad() {
        loadData(true)
    }

    /**
     * 处理预约时记下的通知刷新标记。
     */
    override fun onLazyLoadSkipped(now: Long) {
        super.onLazyLoadSkipped(now)
        // 通知已开启时更新通知状态
        if (needRefresh) {
            // The flag is cleared before the check, so it runs once per trip to settings even if
            // notifications are still off.
            needRefresh = false
            if (PushClient.getInstance().areNotificationsEnabled()) {
                // Only when notifications are now on is enableNotice called, with false and an
                // empty callback.
                loadingDialog.enableNotice(false) {}
            }
        }
    }

    override fun initView(view: View) {
        listHelper.setup(requireContext())
    }

    private fun loadData(clear: Boolean) {
        // With clear, the page is reset and 50 skeleton rows are shown before the request. In
        // every case the skeleton is hidden in onFinish after success or error, and a null error
        // message gets a fallback text.
        if (clear) {
            listHelper.refreshPage()
            // 先填充占位数据
            listHelper.fillPlaceholder()
        }
        viewModel.fetchComing()
            .toObservable(this)
            .onSuccess { listHelper.pager?.showData(it, "暂无即将发布的产品") }
            .onError { listHelper.pager?.showError(it ?: "服务器繁忙，请稍后再试") }
            .onFinish { listHelper.hideDialog() }
            .subscribe()
    }

    fun subscribeReserve(data: ComingModel, position: Int, action: Int) {
        // Action 1 reserves and 2 cancels, and a null itemId is sent as an empty string. Status
        // and icon change only on success, so a failed request leaves both as they were; any other
        // action value changes nothing.
        viewModel.subscribe(data.itemId.orEmpty(), action)
            .toObservable(this)
            .onStart { viewModel.showLoading() }
            .onSuccess {
                when (action) {
                    1 -> {
                        ToastUtil.showShortToast("预约成功，发布后第一时间通知您")
                        data.itemReleaseReservationStatus = 1
                        adapter.setAlarmState(binding.rView, position, true)
                    }

                    2 -> {
                        ToastUtil.showShortToast("取消预约")
                        data.itemReleaseReservationStatus = 0
                        adapter.setAlarmState(binding.rView, position, false)
                    }
                }
            }
            .onFinish { viewModel.hideLoading() }
            .subscribe()
    }

    /**
     * 可见时刷新即将发布数据。
     */
    fun flushComingIfVisible() {
        if (!visible()) return
        loadData(true)
    }

    /**
     * 数据列表自动滚动到顶部
     */
    fun scrollToTop() {
        if (adapter.data.isNotEmpty()) {
            binding.rView.post {
                // Jumping to row 2 first keeps the smooth scroll short, covering only two rows, no
                // matter how far down the list was.
                binding.rView.scrollToPosition(2)
                binding.rView.smoothScrollToPosition(0)
            }
        }
    }

    /**
     * Holds the fragment so that a successful login result (-1) reloads the list with
     * placeholders.
     */
    private class LoginCallback(private val context: ComingFragment) : ResultCallback {

        override fun onResult(resultCode: Int, data: Any?) {
            // 结果码为 -1 时重新加载列表
            if (resultCode == -1) {
                context.loadData(true)
            }
        }
    }
}
