/*
 * Drives the settings screen. initData decides which rows appear from the login state and fills in
 * the nickname, avatar, cache size and personalized flag. initView wires each row to its action.
 * Notification state combines three things: the push client's online flag, the login state and a
 * server-side switch. refreshLoginUi, toggleNoticeSwitch and onResume all redraw the same prompt
 * layout and switch, and the two pending flags carry state from a tap to a later callback or
 * resume. The update row compares the cached config's latest version against 1.0.0 with
 * isNewerVersion, and the About row clears the per-version red-dot flag that this badge reads.
 */
package com.bh.gpcs.ui.activities.settings.setting

import account.ResultCallback
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import app.base.BaseVMActivity
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bh.gpcs.R
import com.bh.gpcs.ui.activities.disagree.DisagreeActivity
import com.bh.gpcs.ui.activities.main.MainActivity
import com.bh.gpcs.ui.activities.settings.feedback.FeedbackActivity
import com.bh.gpcs.ui.activities.settings.nickname.NickNameActivity
import com.bh.gpcs.ui.activities.settings.safe.AccountSafeActivity
import com.bh.gpcs.ui.activities.settings.system_permission.SystemPermissionActivity
import com.bh.gpcs.view.utils.CacheInfUtil
import com.bh.gpcs.view.utils.ChangeHeadImageHelp
import com.bh.gpcs.view.utils.GlideCacheUtil
import com.bh.gpcs.view.utils.GlideLoaderUtil
import com.bh.gpcs.view.utils.LoadingDialogManager
import com.bh.gpcs.view.utils.ToastUtil
import com.bh.gpcs.view.utils.UrlOpener
import com.gyf.immersionbar.ImmersionBar
import com.yalantis.ucrop.UCrop
import com.zhihu.matisse.Matisse
import app.ui.binding.SettingsBinding as ActivitySettingBinding
import app.ui2.CommonDialog
import profile.NicknameChangedEvent
import app.extension.setMargins
import app.extension.setSingleClickListener
import app.extension.setVisibleOrGone
import app.login.LoginManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import push.PushClient
import request.toObservable
import tab.MainTab
import app.ui.MmkvUtil
import app.ui.UriUtil
import viewmodel.SettingViewModel

/**
 * The base class is given the settings binding inflater and the SettingViewModel class; start
 * navigates to the same route path declared here.
 */
@Route(path = "/Setting/SettingActivity")
class SettingActivity : BaseVMActivity<ActivitySettingBinding, SettingViewModel>(
    ActivitySettingBinding::inflate, SettingViewModel::class.java
) {

    /** 通知开关请求发起前置位，请求结束（成功或失败）后清除，用于防抖 */
    private var switchPending = false

    /** 跳转系统通知设置前置位，用于 onResume 中区分"刚从通知设置返回"和"普通回到前台" */
    private var loginPending = false

    /** 头像辅助类，负责头像图片选取与裁剪 */
    private val avatarHelper: ChangeHeadImageHelp by lazy {
        ChangeHeadImageHelp()
    }

    /** 根据通知权限与登录状态刷新通知开关区域 */
    fun refreshLoginUi() {
        // Three outcomes. Notifications off at system level shows the prompt with "去开启".
        // Notifications on but logged out shows it with "去登录". Notifications on and logged in
        // hides the prompt and asks the server for the saved switch.
        if (PushClient.getOrCreate().isPushOnline) {
            if (!CacheInfUtil.getInstance().isLoggedIn()) {
                binding.layoutOpen.setVisibleOrGone(true)
                binding.switchBnt.setVisibleOrGone(false)
                binding.textFour.text = "去登录"
                return
            }
            binding.layoutOpen.setVisibleOrGone(false)
            // The switch is made visible only when the query succeeds. It is checked when
            // noticeSwitch is 1, and unchecked for any other value or a null body.
            viewModel.queryNoticeSwitch().toObservable(this).onStart {}.onSuccess {
                binding.switchBnt.setVisibleOrGone(true)
                binding.switchBnt.isChecked = (it?.noticeSwitch == 1)
            }
                .onComplete { LoadingDialogManager.getInstance().dismissDialog() }
                .execute()
        } else {
            binding.layoutOpen.setVisibleOrGone(true)
            binding.switchBnt.setVisibleOrGone(false)
            binding.textFour.text = "去开启"
        }
    }

    /** 切换通知推送开关 */
    fun toggleNoticeSwitch() {
        // Set before the request so that the switch's touch listener swallows taps until the
        // request ends, which stops a second toggle from being sent while one is in flight.
        switchPending = true
        // The request asks for the opposite of what the switch shows (checked sends 0, unchecked
        // sends 1). The switch itself flips only in onSuccess, so a failed request leaves it as it
        // was.
        val targetSwitch = if (binding.switchBnt.isChecked) 0 else 1
        viewModel.updateNoticeSwitch(targetSwitch, true).toObservable(this)
            .onStart {
                viewModel.showLoading()
            }
            .onSuccess {
                binding.switchBnt.setVisibleOrGone(true)
                switchPending = false
                binding.switchBnt.isChecked = !binding.switchBnt.isChecked
            }
            .onComplete {
                // Cleared here as well as in onSuccess, so a failed request also unblocks the
                // switch.
                switchPending = false
                viewModel.hideLoading()
            }
            .execute()
    }

    companion object {
        /** 为 true 时返回键跳回主页"我的"Tab */
        var backToMain: Boolean = false

        /** 启动设置页 */
        fun start(context: Context) {
            // Builds a route to this activity's own path, so the screen opens through ARouter
            // rather than an explicit Intent.
            val router = ARouter.getInstance().build("/Setting/SettingActivity")
            router.navigation(context)
        }
    }


    /** 创建时注册 EventBus */
    override fun onCreated(savedInstanceState: Bundle?) {
        super.onCreated(savedInstanceState)
        ImmersionBar.with(this)
            .transparentBar()
            .statusBarDarkFont(true)
            .navigationBarColorInt(-1)
            .navigationBarDarkIcon(true)
            .init()
        // Registering is what lets onMessageEvent receive nickname changes; onDestroyed
        // unregisters so the bus no longer refers to this activity.
        EventBus.getDefault().register(this)

    }


    /** 销毁时注销 EventBus */
    override fun onDestroyed() {
        super.onDestroyed()
        EventBus.getDefault().unregister(this)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // 来自 Matisse 图片选择的结果且成功
        if (requestCode == 1561 && resultCode == RESULT_OK) {
            // Only the first selected item is cropped; an empty result does nothing.
            val selectedUris = Matisse.obtainResult(data)
            if (selectedUris.isNotEmpty()) {
                val sourceUri = selectedUris[0]
                avatarHelper.startCrop(this, sourceUri)
            }
        } else if (resultCode == RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            // With null data the helper is given a null URI. On success its callback passes back a
            // url, which is loaded into the avatar view.
            val resultUri = data?.let { UCrop.getOutput(it) }
            avatarHelper.handleSelectedImage(this, resultUri) { url ->
                GlideLoaderUtil.loadImage(this, url, binding.ivHeadImage)
            }
        }
    }


    /** 昵称变更事件消息，更新显示昵称 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: NicknameChangedEvent) {
        // The nickname is re-read from the cached user rather than taken from the event, and an
        // empty string is shown when no user is cached.
        val displayName = CacheInfUtil.getInstance().getUser()?.nickname ?: ""
        binding.textThree.text = displayName
    }

    /** 恢复前台时刷新UI 并检查通知授权回调 */
    override fun onResume() {
        super.onResume()
        // Refreshed on every resume, so a red-dot flag cleared by the About row takes effect as
        // soon as the user comes back.
        updateUpgradeBadge()

        // loginPending is set only just before opening the system notification settings. This
        // branch therefore runs once on the return, and the flag is cleared first so later resumes
        // take the normal path.
        if (loginPending) {
            loginPending = false
            if (PushClient.getOrCreate().isPushOnline) {
                if (CacheInfUtil.getInstance().isLoggedIn()) {
                    binding.layoutOpen.setVisibleOrGone(false)
                    switchPending = true
                    // Notifications are now on and the user is logged in, so the server switch is
                    // set to 1. onComplete shows the switch checked whether or not the request
                    // succeeded.
                    viewModel.updateNoticeSwitch(1, false).toObservable(this).onStart {
                        viewModel.showLoading()
                    }
                        .onComplete {
                            binding.switchBnt.setVisibleOrGone(true)
                            binding.switchBnt.isChecked = true
                            switchPending = false
                            viewModel.hideLoading()
                        }
                        .execute()
                } else {
                    binding.layoutOpen.setVisibleOrGone(true)
                    binding.switchBnt.setVisibleOrGone(false)
                    binding.textFour.text = "去登录"
                }
            }
        } else if (!PushClient.getOrCreate().isPushOnline) {
            binding.layoutOpen.setVisibleOrGone(true)
            binding.switchBnt.setVisibleOrGone(false)
            binding.textFour.text = "去开启"
        }
    }

    /** 根据应用配置刷新检查更新角标与文案 */
    @SuppressLint("SetTextI18n")
    fun updateUpgradeBadge() {
        // With no cached app config the update row is hidden, and the return inside run leaves the
        // whole function.
        val appConfig = (CacheInfUtil.getInstance().getAppConfig()
            ?: run {
                binding.layoutUpdate.setVisibleOrGone(false)
                return
            })
        val latestVersion = appConfig.androidLatestVersion
        // The row is also hidden when the upgrade switch is false or null, or when the latest
        // version is null or blank.
        if (appConfig.androidUpgradeSwitch != true || latestVersion.isNullOrBlank()) {
            binding.layoutUpdate.setVisibleOrGone(false)
            return
        }
        // The badge shows only for a version newer than the installed 1.0.0, compared part by part
        // ("1.1" and "2.0" are newer). A non-numeric part counts as 0.
        if (!isNewerVersion(latestVersion)) {
            binding.layoutUpdate.setVisibleOrGone(false)
            return
        }
        binding.layoutUpdate.setVisibleOrGone(true)
        binding.textFive.text = "v${appConfig.androidLatestVersion}"
        // The red dot depends on a per-version flag that defaults to true. The About row writes
        // false under the same key, so each newer version shows the dot until About is opened
        // once, and a later version gets a fresh key.
        val showUpdate = MmkvUtil.getInstance().getBoolean("update_${appConfig.androidLatestVersion}", true)
        if (showUpdate) {
            binding.ivRed.setVisibleOrGone(true)
        } else {
            binding.ivRed.setVisibleOrGone(false)
        }
    }

    /** 返回键拦截：需要时返回主页"我的"Tab */
    override fun onBackPressed() {
        // When set, back opens the main screen on the MINE tab and finishes this screen instead of
        // the normal back behaviour.
        if (backToMain) {
            backToMain = false
            val router = ARouter.getInstance()
                .build("/home/MainActivity")
                .withInt("tab_indicator", MainTab.MINE.index)
            router.navigation()
            finish()
            return
        }
        super.onBackPressed()
    }


    /** 初始化数据（登录后展示昵称、头像、切换各开关状态等） */
    override fun initData() {
        // Clearing the listeners means setting isChecked below cannot fire callbacks; both
        // switches react to the touch listeners set in initView instead.
        binding.switchBnt.setOnCheckedChangeListener(null)
        binding.toggleTwo.setOnCheckedChangeListener(null)
        binding.layoutSwitch.setVisibleOrGone(false)
        // The clear-cache row compares this text with "0.00M" to detect an empty cache.
        binding.textOne.text = GlideCacheUtil.getImageCacheSize(this)
        if (CacheInfUtil.getInstance().isLoggedIn()) {
            binding.tvLogout.setVisibleOrGone(true)
            binding.layoutAccount.setVisibleOrGone(true)
            binding.layoutNotification.setVisibleOrGone(true)
            binding.viewNotification.setVisibleOrGone(true)
            binding.layoutPersonalized.setVisibleOrGone(true)
            binding.viewPersonalized.setVisibleOrGone(true)
            // The personalized flag is stored per user id and defaults to true when nothing has
            // been saved yet.
            val personalizedSwitch = MmkvUtil.getInstance()
                .getBoolean("personalized_recommendation_switch_${CacheInfUtil.getInstance().getUserId()}", true)
            binding.toggleTwo.isChecked = personalizedSwitch
            // "去登录" appears here only when the login check passes but no user object is cached.
            binding.textThree.text = CacheInfUtil.getInstance().getUser()?.nickname ?: "去登录"
            val avatarUrl = CacheInfUtil.getInstance().getUser()?.avatar ?: ""
            if (avatarUrl.isBlank()) {
                GlideLoaderUtil.loadImage(this, R.mipmap.ic_default_avatar, binding.ivHeadImage)
            } else {
                GlideLoaderUtil.loadImage(this, avatarUrl, binding.ivHeadImage)
            }
            // Notification state is loaded only for logged-in users; the logged-out branch hides
            // that row entirely.
            refreshLoginUi()
        } else {
            binding.tvLogout.setVisibleOrGone(false)
            binding.layoutAccount.setVisibleOrGone(false)
            binding.layoutNotification.setVisibleOrGone(false)
            binding.viewNotification.setVisibleOrGone(false)
            binding.layoutPersonalized.setVisibleOrGone(false)
            binding.viewPersonalized.setVisibleOrGone(false)
        }
    }

    /** 初始化视图（注册点击事件、开关监听等） */
    @SuppressLint("ClickableViewAccessibility")
    override fun initView() {
        super.initView()
        /* 开关区域，点击不做处理 */
        binding.layoutSwitch.setSingleClickListener { }
        /* 头像 */
        binding.optionOne.setSingleClickListener {
            // A logged-out user goes through one-click login first. On RESULT_OK the screen is
            // refilled by initData and the image permission request starts; any other result does
            // nothing.
            if (!CacheInfUtil.getInstance().isLoggedIn()) {
                LoginManager.getInstance()
                    .setCallback(object : ResultCallback {
                        override fun onResult(result: Int, message: Any?) {
                            if (result == Activity.RESULT_OK) {
                                initData()
                                avatarHelper.requestImagePermissions(this@SettingActivity)
                            }
                        }

                    })
                    .startOneClickLogin()
            } else {
                avatarHelper.requestImagePermissions(this)
            }
        }

        /* 昵称 */
        binding.optionTwo.setSingleClickListener {
            // Same login-then-continue pattern as the avatar row, ending at the nickname screen.
            if (!CacheInfUtil.getInstance().isLoggedIn()) {
                LoginManager.getInstance()
                    .setCallback(object : ResultCallback {
                        override fun onResult(result: Int, message: Any?) {
                            if (result == Activity.RESULT_OK) {
                                initData()
                                NickNameActivity.start(this@SettingActivity)
                            }
                        }

                    })
                    .startOneClickLogin()
            } else {
                NickNameActivity.start(this)
            }
        }

        /* 个性化推荐 */
        binding.layoutPersonalized.setSingleClickListener {
            // Flips the switch and saves the new value under the current user's key, the same key
            // initData reads.
            binding.toggleTwo.isChecked = !binding.toggleTwo.isChecked
            MmkvUtil.getInstance().putBoolean(
                "personalized_recommendation_switch_${CacheInfUtil.getInstance().getUserId()}",
                binding.toggleTwo.isChecked
            )
        }

        // Returning true consumes every touch, so the switch never toggles on its own. The flip
        // and save happen only on ACTION_UP, mirroring the row click above.
        binding.toggleTwo.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                binding.toggleTwo.isChecked = !binding.toggleTwo.isChecked
                MmkvUtil.getInstance().putBoolean(
                    "personalized_recommendation_switch_${CacheInfUtil.getInstance().getUserId()}",
                    binding.toggleTwo.isChecked
                )
            }
            true
        }

        /* 账号与安全 */
        binding.optionThree.setSingleClickListener {
            AccountSafeActivity.start(this)
        }

        /* 清除缓存 */
        binding.optionNine.setSingleClickListener {
            // An empty cache is recognised by the exact text written by initData or by the last
            // clear, and a toast is shown in place of the dialog.
            if (binding.textOne.text == "0.00M") {
                ToastUtil.showShortToast("暂无本地缓存")
                return@setSingleClickListener
            }
            CommonDialog.Builder("确定要清除本地缓存吗？")
                .setFullScreen(true)
                .setSecondAction {
                    GlideCacheUtil.clearCache(this) {
                        // The size is recomputed after clearing rather than set to a fixed value.
                        binding.textOne.text = GlideCacheUtil.getImageCacheSize(this)
                        ToastUtil.showShortToast("已清理缓存")
                    }
                }
                .show(this)
        }
        /* 系统权限设置 */
        binding.optionTen.setSingleClickListener {
            SystemPermissionActivity.navigateToSelf()
        }

        binding.optionEleven.setSingleClickListener {
            // Revoking is offered only while the agreement flag is true. Confirming sets it to
            // false, clears the session and opens DisagreeActivity.
            val hasAuth = MmkvUtil.getInstance()
                .getBoolean("key_agree_privacy_policy", false)
            if (hasAuth) {
                CommonDialog.Builder("说明")
                    .setFullScreen(true)
                    .setMessage(
                        "撤回隐私政策授权后，您只能访问推荐产品等有限功能，" +
                                "您确定要撤回隐私协议授权吗？"
                    )
                    .setPrimaryText("取消")
                    .setSecondaryText("确认")
                    .setSecondAction {
                        MmkvUtil.getInstance()
                            .putBoolean("key_agree_privacy_policy", false)
                        LoginManager.getInstance().clearUserSession()
                        DisagreeActivity.navigate()
                    }
                    .show(this)
            } else {
                ToastUtil.showShortToast("您已经撤销了授权，无需再次撤销")
            }
        }

        /* 意见反馈 */
        binding.optionTwelve.setSingleClickListener {
            FeedbackActivity.navigate()
        }

        /* 营业执照 */
        binding.optionThirteen.setSingleClickListener {
            UrlOpener.openUrl(
                this@SettingActivity,
                "https://m.company.example/h5-compare/pages/general/id-info/index.html"
            )
        }


        /* 关于我们 */
        binding.optionFourteen.setSingleClickListener {
            val queryParams = mutableMapOf<String, String>()
            val appConfig = CacheInfUtil.getInstance().getAppConfig()
            if (appConfig != null
                && appConfig.androidUpgradeSwitch == true
                && !appConfig.androidLatestVersion.isNullOrBlank()
            ) {
                // Same rule as updateUpgradeBadge: only a version newer than 1.0.0 clears its
                // red-dot flag and is passed on.
                if (isNewerVersion(appConfig.androidLatestVersion.orEmpty())) {
                    MmkvUtil.getInstance().putBoolean("update_${appConfig.androidLatestVersion}", false)
                    queryParams["latestVersion"] = appConfig.androidLatestVersion.orEmpty()
                }
            }
            // The query always sends version=1.0.0. latestVersion is the configured version when
            // it is newer, and 1.0.0 otherwise. For example, a configured "1.2.0" gives
            // latestVersion=1.2.0, while a configured "1.0.0" also gives 1.0.0 and leaves the flag
            // untouched.
            queryParams["version"] = "1.0.0"
            if (queryParams["latestVersion"].isNullOrBlank()) {
                queryParams["latestVersion"] = "1.0.0"
            }
            val aboutUrl = UriUtil.withQueryParams(
                "https://m.company.example/h5-compare/pages/general/about-us/index.html",
                queryParams
            )
            UrlOpener.openUrl(this@SettingActivity, aboutUrl)
        }

        /* 退出登录 */
        binding.tvLogout.setSingleClickListener {
            CommonDialog.Builder("确定要退出登录吗？")
                .setFullScreen(true)
                .setSecondAction {
                    // Clears the session and finishes the existing main screen instance. It then
                    // reopens the main screen on the MINE tab with auto_switch set to false.
                    LoginManager.getInstance().clearUserSession()
                    MainActivity.instance?.takeIf {
                        !it.isDestroyed || !it.isFinishing
                    }?.finish()
                    ARouter.getInstance()
                        .build("/home/MainActivity")
                        .withInt("tab_indicator", MainTab.MINE.index)
                        .withBoolean("auto_switch", false)
                        .navigation()
                }
                .show(this)
        }

        /* 通知开关 */
        binding.layoutNotification.setSingleClickListener {
            // Three cases. Notifications off sets loginPending and opens the system settings, so
            // onResume can finish the job on return. Logged out starts one-click login and refills
            // the screen through initData. Otherwise the server switch is toggled.
            if (!PushClient.getOrCreate().isPushOnline) {
                loginPending = true
                PushClient.getOrCreate().openNotificationSettings()
            } else if (!CacheInfUtil.getInstance().isLoggedIn()) {
                LoginManager.getInstance().setCallback(object : ResultCallback {
                    override fun onResult(result: Int, message: Any?) {
                        initData()
                    }

                })
                    .startOneClickLogin()
            } else {
                toggleNoticeSwitch()
            }
        }
        // While a request is in flight every touch is swallowed. Otherwise only an ACTION_UP from
        // a logged-in user toggles. Returning true stops the switch from flipping itself, because
        // toggleNoticeSwitch flips it only after success.
        binding.switchBnt.setOnTouchListener { _, event ->
            if (switchPending) return@setOnTouchListener true
            if (event.action == MotionEvent.ACTION_UP) {
                if (CacheInfUtil.getInstance().isLoggedIn()) {
                    toggleNoticeSwitch()
                }
            }
            true
        }
    }

    override fun initPresenter() {
        super.initPresenter()
        // A bottom margin equal to the navigation bar height keeps the content above the
        // transparent navigation bar set up in onCreated.
        binding.root.setMargins(bottom = ImmersionBar.getNavigationBarHeight(this))
    }

    /** 是否启用沉浸式状态栏 */
    override fun isImmersionEnabled(): Boolean {
        return false
    }
}

/** 是否比当前版本 1.0.0 新：按点分段逐段比较数字 */
private fun isNewerVersion(version: String, current: String = "1.0.0"): Boolean {
    // Each dot-separated part becomes an int, and getOrElse pads the shorter list with 0. The
    // first part that differs decides the result. For example, "1.0.1" matches on 1 and 0, then
    // 1−0=1 gives true. "1.0" equals 1.0.0 and gives false. "0.9.9" differs first by −1 and gives
    // false.
    val latest = version.split(".").map { it.trim().toIntOrNull() ?: 0 }
    val installed = current.split(".").map { it.toIntOrNull() ?: 0 }
    for (i in 0 until maxOf(latest.size, installed.size)) {
        val diff = latest.getOrElse(i) { 0 } - installed.getOrElse(i) { 0 }
        if (diff != 0) return diff > 0
    }
    return false
}
