/*
 * Shows account security settings: phone and WeChat binding status, agreement links, account
 * cancellation and a hidden diagnostic line under the version label. Binding status is read again
 * from the cached user on every onResume, so it reflects changes made on other screens. WeChat
 * binding first gets an authorization code from WeChatHelper, then sends it to
 * viewModel.bindWechat, and WechatBindCallback writes the result to the session and to the row.
 * Cancellation asks for confirmation in a dialog, sends the request, then clears the session and
 * opens the main screen on its MINE tab.
 */
package com.bh.gpcs.ui.activities.settings.safe

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import app.base.BaseVMActivity
import app.extension.setPadding
import app.extension.setSingleClickListener
import app.extension.setVisibleOrGone
import app.login.LoginManager
import app.ui.StringUtil
import app.ui.binding.ActivityAccountSafeBinding
import app.ui2.CommonDialog
import app.wechat.WeChatHelper
import com.alibaba.android.arouter.facade.annotation.Route
import com.bh.gpcs.R
import com.bh.gpcs.view.utils.CacheInfUtil
import com.bh.gpcs.view.utils.ChannelHelper
import com.bh.gpcs.view.utils.LoadingDialogManager
import com.bh.gpcs.view.utils.ToastUtil
import com.bh.gpcs.view.utils.UrlOpener
import com.gyf.immersionbar.ImmersionBar
import devices.PhoneParamsManager
import tab.MainTab
import com.alibaba.android.arouter.launcher.ARouter
import request.toObservable
import app.wechat2.WechatBindRepository

/**
 * 账号安全页面
 * 展示用户基本信息，包含电话号码、微信绑定、协议链接等
 */
@Route(path = "/Setting/AccountSafeActivity")
class AccountSafeActivity : BaseVMActivity<ActivityAccountSafeBinding, WechatBindRepository>(BindingInflater,WechatBindRepository::class.java) {
    companion object {
        fun start(context: Context) {
            ARouter.getInstance()
                .build("/Setting/AccountSafeActivity")
                .navigation(context)
        }
    }

    // 版本号连续点击计数相关
    private var lastClickTime: Long = 0
    /**
     * Counts rapid taps on the version label together with lastClickTime; both live only as long
     * as this activity instance.
     */
    private var clickCount: Int = 0

    object BindingInflater : (LayoutInflater) -> ActivityAccountSafeBinding {
        override fun invoke(inflater: LayoutInflater): ActivityAccountSafeBinding {
            return ActivityAccountSafeBinding.inflate(inflater)
        }
    }

    override fun initWindow(savedInstanceState: Bundle?) {
        super.initWindow(savedInstanceState)

        ImmersionBar.with(this).transparentBar().statusBarDarkFont(true).navigationBarColorInt(-1).navigationBarDarkIcon(true).init()
    }

    /**
     * Returns false to the base class, and initWindow sets up the system bars itself.
     */
    override fun isImmersionEnabled(): Boolean {
        return false
    }

    override fun onResume() {
        super.onResume()

        // This runs on every resume, so returning from the phone-binding screen shows the new
        // status; if no user is cached the rows keep their current text.
        CacheInfUtil.getInstance().getUser()?.let { user ->
            // 绑定手机号 1=是 0=否
            if (user.bindMobile != 1) {
                binding.tvPhone.text = "待绑定"
                binding.ivPhoneArrow.setVisibleOrGone(true)
            } else {
                // 使用StringUtil.maskPhone脱敏显示
                val maskedPhone = StringUtil.maskPhone(user.mobile)
                binding.tvPhone.text = maskedPhone
                binding.ivPhoneArrow.setVisibleOrGone(false)
            }

            // 微信绑定 1=是 0=否
            if (user.bindWechat != 1) {
                binding.tvWechat.text = "待绑定"
                binding.ivWechatArrow.setVisibleOrGone(true)
            } else {
                binding.tvWechat.text = "已绑定"
                binding.ivWechatArrow.setVisibleOrGone(false)
            }

        }
    }

    @SuppressLint("SetTextI18n")
    override fun initData() {
        // Login state sets visibility only once, here in initData; it is not checked again on
        // resume.
        if (CacheInfUtil.getInstance().isLoggedIn())  {
            binding.layoutAccount.setVisibleOrGone(true)
            binding.tvLogOut.setVisibleOrGone(true)
        } else {
            binding.layoutAccount.setVisibleOrGone(false)
            binding.tvLogOut.setVisibleOrGone(false)
        }

        // The version is a fixed literal here and again in onVersionClick.
        binding.tvVersion.text = "V1.0.0"
    }

    override fun initListener() {
        super.initListener()
        // 电话点击
        binding.layoutPhone.setSingleClickListener {
            onPhoneClick()
        }

        // 微信点击
        binding.layoutWechat.setSingleClickListener {
            onWechatBindClick()
        }

        // 用户协议点击
        binding.layoutUserAgreement.setSingleClickListener {
            openUserAgreement()
        }

        // 隐私协议点击
        binding.layoutPrivacyAgreement.setSingleClickListener {
            openPrivacyPolicy()
        }

        // 个人信息收集点击
        binding.layoutPersonalInformation.setSingleClickListener {
            openPersonalInfoCollection()
        }

        // 个人信息分享点击
        binding.layoutPersonalInformationShare.setSingleClickListener {
            openInfoSharing()
        }

        // 注销账号点击
        binding.tvLogOut.setSingleClickListener {
            // 显示注销账号二次确认弹窗
            showLogoutDialog()
        }

        // 版本号点击 - 5次内容切换
        binding.tvVersion.setOnClickListener {
            onVersionClick()
        }
    }

    override fun initView() {
        super.initView()
        // 底部留出导航栏高度
        binding.root.setPadding(bottom = ImmersionBar.getNavigationBarHeight(this))
    }

    /**
     * 电话点击
     * 跳转到绑定手机号界面
     */
    private fun onPhoneClick() {
        // With no cached user the tap does nothing.
        val user = CacheInfUtil.getInstance().getUser() ?: return
        // 未绑定手机号才可以点击跳转
        if (user.bindMobile == 0) {
            ARouter.getInstance()
                .build("/user/BindPhoneActivity")
                .navigation()
        }
    }


    /**
     * 微信绑定点击
     * 发起微信授权并绑定
     */
    private fun onWechatBindClick() {
        val user = CacheInfUtil.getInstance().getUser() ?: return
        // 未绑定微信才可以点击绑定
        if (user.bindWechat == 0) {
            // 调用微信授权
            LoadingDialogManager.getInstance().showCancelable(this, true)
            // The loading dialog shown just before this is dismissed by WechatBindCallback on each
            // outcome: request success, request error or authorization failure.
            WeChatHelper.authorize(
                callback = WechatBindCallback(this@AccountSafeActivity)
            )
        }
    }

    /**
     * Holds a strong reference to the activity for as long as WeChatHelper keeps the callback; on
     * authorization success it exchanges the code through the activity's viewModel.
     */
    internal class WechatBindCallback(private val activity: AccountSafeActivity) : WeChatHelper.AuthCallback {
        override fun onAuthSuccess(code: String, state: String) {
        activity.viewModel.bindWechat(code)
            .toObservable(activity)
            .onSuccess {
                LoadingDialogManager.getInstance().dismissDialog()
                // A null result is treated as failure. A non-null user replaces the session and
                // drives the row; for example, bindWechat = 1 shows 已绑定 and hides the arrow.
                if (it != null) {
                    // 保存用户信息
                    LoginManager.getInstance().saveUserSession(it)
                    // 显示成功提示
                    ToastUtil.showShortToast("绑定成功")
                    
                    // 更新微信绑定状态
                    activity.binding.tvWechat.text = if (it.bindWechat == 1) "已绑定" else "未绑定"
                    activity.binding.ivWechatArrow.setVisibleOrGone(it.bindWechat != 1)
                } else {
                    ToastUtil.showShortToast("绑定失败")
                }
            }
            .onError {
                LoadingDialogManager.getInstance().dismissDialog()
            }.start()

        }

        /**
         * The error message is shown as given, in a long toast.
         */
        override fun onFailure(errorMsg: String) {
            LoadingDialogManager.getInstance().dismissDialog()
            ToastUtil.showLongToast(errorMsg)
        }
    }


    /**
     * 打开用户协议
     */
    private fun openUserAgreement() {
        val url = "https://m.vendor.example/html/user-agreement.html"
        // Each agreement link goes through UrlOpener with this activity as the context.
        UrlOpener.openUrl(this, url)
    }

    /**
     * 打开隐私政策
     */
    private fun openPrivacyPolicy() {
        val url = "https://m.vendor.example/html/privacy-policy/index.html"
        UrlOpener.openUrl(this, url)
    }

    /**
     * 打开个人信息收集
     */
    private fun openPersonalInfoCollection() {
        val url = "https://m.vendor.example/html/personal-information-collection.html"
        UrlOpener.openUrl(this, url)
    }

    /**
     * 打开信息分享
     */
    private fun openInfoSharing() {
        val url = "https://m.vendor.example/html/person-information-sharing.html"
        UrlOpener.openUrl(this, url)
    }

    /**
     * 显示注销账号二次确认弹窗
     */
    private fun showLogoutDialog() {
        // Only the secondary button has an action attached here, and that action calls logout.
        CommonDialog.Builder("确定要注销吗？")
            .setFullScreen(true)
            .setMessage("注销账号将清空所有账号数据")
            .setPrimaryText("我再想想")
            .setPrimaryBackground(R.drawable.d)
            .setPrimaryTextColor(R.color.button_text_secondary)
            .setSecondaryText("确认注销")
            .setSecondaryBackground(R.drawable.Q)
            .setSecondaryTextColor(R.color.g)
            .setSecondAction {
                // 执行注销操作
                logout()
            }
            .show(this)
    }

    /**
     * 执行注销操作
     */
    private fun logout() {
        // Success of this request is what clears the session and leaves the screen; on error only
        // the loading indicator is hidden.
        viewModel.getUserInfo()
            .toObservable(this)
            .onStart {
                viewModel.showLoading()
            }
            .onSuccess {
                // 注销成功 - 清空用户信息并跳转到首页
                LoginManager.getInstance().clearUserSession()
                viewModel.hideLoading()
                // 显示注销成功提示
                ToastUtil.showShortToast("注销成功")
                // Opens the main screen on the MINE tab through the tab_indicator extra; this
                // activity itself is not finished here.
                ARouter.getInstance()
                    .build("/home/MainActivity")
                    .withInt("tab_indicator",MainTab.MINE.index)
                    .navigation()
            }
            .onError {
                viewModel.hideLoading()
            }
            .start()
    }

    /**
     * 版本号点击事件
     * 5次内切换内容，最后一次触发内容切换
     */
    private fun onVersionClick() {
        // The first tap after a gap of 1000 ms or more sets the count to 0, and each tap within
        // 1000 ms of the one before adds 1. For example, taps at 0, 300, 600, 900, 1200 and 1500
        // ms give counts 0 to 5, so the sixth quick tap shows the text.
        val currentTime = System.currentTimeMillis()

        // 5次内点击才有效（在1秒内连续点击）
        if (currentTime - lastClickTime < 1000) {
            clickCount++
        } else {
            // 超过1秒重置计数
            clickCount = 0
        }

        lastClickTime = currentTime

        // 达到5次，切换内容
        if (clickCount == 5) {
            // After this reset, another run of quick taps is needed before the text is rebuilt.
            clickCount = 0 // 重置计数

            // 获取当前渠道和版本号
            val channel = ChannelHelper.getChannel(this)
            val versionName = "1.0.0"

            // 获取UID和DID
            val uid = CacheInfUtil.getInstance().getUserId()
            // uid and did go into the text through string templates, so a null value appears as
            // the word "null".
            val did = PhoneParamsManager.getInstance().getParamByType("did")

            // 显示格式：零零汪 渠道 version 1.0.0
            val stringBuilder = StringBuffer()
                .append("零零汪")
                .append(" $channel")
                .append(" version $versionName")
                .append(System.lineSeparator())
                .append("UID:$uid")
                .append(System.lineSeparator())
                .append("DID:$did")

            // 切换版本号显示内容
            binding.tvVersion.setText(stringBuilder.toString())
        }
    }

}
