/*
 * Drives the SMS code entry step of phone login: it is opened through the router with a phone
 * number, a callback id and two flags, starts a 60-second resend countdown in initViews, and a
 * CodeInputWatcher over the four input fields hands the entered code to submitVerificationCode. On
 * a non-null login response the session is saved, then either phone binding opens or a RESULT_OK
 * intent goes to LoginManager under callbackId, and this screen and LoginActivity are finished.
 * The isSendingCode flag, driven by the countdown's tick and finish listeners, decides whether
 * tapping the countdown text sends a new code.
 */
package com.bh.gpcs.ui.activities.login.verifycode

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.text.Html
import android.text.TextUtils
import app.base.BaseVMActivity
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bh.gpcs.model.UserModel
import com.bh.gpcs.ui.activities.login.bind_phone.BindPhoneActivity
import com.bh.gpcs.ui.activities.login.phone.LoginActivity
import com.bh.gpcs.view.utils.ToastUtil
import com.gyf.immersionbar.ImmersionBar
import app.ui.CountDownTimerHelper
import app.ui.KeyboardUtil
import app.ui.binding.FormBinding2 as ActivityVerifyCodeBinding
import app.ui2.CommonDialog
import app.extension.setMarginTop
import app.extension.setSingleClickListener
import app.login.LoginManager
import request.toObservable
import verify.CodeInputWatcher
import verify.VerifyCodeViewModel

/**
 * 验证码输入界面
 */
@Route(path = "/user/VerifyCodeActivity")
class VerifyCodeActivity :
    BaseVMActivity<ActivityVerifyCodeBinding, VerifyCodeViewModel>(ActivityVerifyCodeBinding::inflate, VerifyCodeViewModel::class.java) {
    companion object Launcher {
        fun launch(
            isNotLoginClosePage: Boolean,
            callbackId: String,
            phone: String,
            guidanceDialog: Boolean
        ) {
            // Extra keys match the @Autowired names of the fields below, including
            // "guidance_dialog", which differs from the parameter name.
            ARouter.getInstance().build("/user/VerifyCodeActivity")
                .withBoolean("isNotLoginClosePage", isNotLoginClosePage)
                .withString("callbackId", callbackId)
                .withString("phone", phone)
                .withBoolean("guidance_dialog", guidanceDialog)
                .navigation()
        }
    }

    @JvmField
    @Autowired(name = "isNotLoginClosePage")
    var isNotLoginClosePage: Boolean = false

    @JvmField
    @Autowired(name = "guidance_dialog")
    var guidanceDialog: Boolean = false

    private var codeWatcher: CodeInputWatcher? = null

    @JvmField
    @Autowired(name = "callbackId")
    var callbackId: String = ""

    @JvmField
    @Autowired(name = "phone")
    var phone: String = ""

    // 验证码输入框列表
    private val codeEditTexts by lazy {
        listOf(
            binding.etCode1,
            binding.secondInput,
            binding.thirdInput,
            binding.fourthInput
        )
    }

    // 倒计时计时器
    private val countDownTimer by lazy {
        CountDownTimerHelper(60000L)
    }

    /**
     * Starts true so the countdown begun in initViews blocks resending at once; every tick sets it
     * true, only the finish listener sets it false.
     */
    private var isSendingCode = true

    @SuppressLint("SetTextI18n")
    private fun startCountdown() {
        // Listeners are set again before each start, so a restart after a resend reuses the same
        // lazily created timer.
        countDownTimer.setTickListener { seconds -> formatRemainingTime(seconds) }
            .setFinishListener { resetToResendState() }
            .start()
    }

    private fun formatRemainingTime(seconds: String) {
        isSendingCode = true
        // For example "45" shows "45秒后重试" in grey, while "0" already shows the resend text but
        // leaves isSendingCode true until the finish listener runs.
        if (seconds.toLong() > 0) {
            binding.tvCountDown.text = "${seconds}秒后重试"
            binding.tvCountDown.setTextColor(Color.parseColor("#888888"))
        } else {
            binding.tvCountDown.text = "重新发送验证码"
            binding.tvCountDown.setTextColor(Color.parseColor("#222222"))
        }
    }

    private fun resetToResendState() {
        isSendingCode = false
        binding.tvCountDown.text = "重新发送验证码"
        binding.tvCountDown.setTextColor(Color.parseColor("#222222"))
    }

    /**
     * On error the watcher clears the entered digits so a new code can be typed; a null response
     * only hides loading and the screen stays open.
     */
    private fun submitVerificationCode(smsCode: String) {
        KeyboardUtil.clearFocusAndHideKeyboard(this)
        toObservable(viewModel.loginBySmsCode(phone, smsCode), this)
            .onStart {
                viewModel.showLoading()
            }
            .onSuccess { response ->
                viewModel.hideLoading()
                response?.let { userModel ->
                    navigateToNextPage(userModel)
                }
            }
            .onError {
                viewModel.hideLoading()
                codeWatcher?.clear()
            }
            .execute()
    }

    private fun retrySendingSms() {
        // Taps while the countdown runs are ignored; after a failed send the flag stays false, so
        // the user can tap again.
        if (!isSendingCode) {
            KeyboardUtil.clearFocusAndHideKeyboard(this)
            toObservable(viewModel.sendSmsCode(phone), this)
                .onStart {
                    viewModel.showLoading()
                }
                .onSuccess {
                    viewModel.hideLoading()
                    ToastUtil.showShortToast("验证码已发送")
                    // The countdown restarts only after the send succeeds.
                    startCountdown()
                    binding.subtitleText.postDelayed({
                        KeyboardUtil.showKeyboard(binding.etCode1)
                    }, 200)
                }
                .onError {
                    viewModel.hideLoading()
                }
                .execute()
        }
    }

    private fun handleReturn() {
        onBackPressed()
    }

    private fun scheduleKeyboardPromote() {
        // Posting on subtitleText runs the keyboard request on the main thread 200 ms later.
        binding.subtitleText.postDelayed({
            KeyboardUtil.showKeyboard(binding.etCode1)
        }, 200)
    }

    private fun navigateToNextPage(userModel: UserModel) {
        val activity = this@VerifyCodeActivity
        KeyboardUtil.clearFocusAndHideKeyboard(activity)
        // The timer is cancelled so its listeners stop writing to this finishing screen's views.
        countDownTimer.cancelTimer()
        LoginManager.PROVIDER.getInstance().saveUserSession(userModel)

        val isBoundPhoneNumber = userModel.bindMobile
        // Only an explicit 0 routes to binding; null or any other value counts as bound and the
        // result is reported directly, with callbackId passed on either way.
        if (isBoundPhoneNumber != null && isBoundPhoneNumber == 0) {
            BindPhoneActivity.navigateTo(isNotLoginClosePage, callbackId)
        } else {
            val result = Intent().apply {
                putExtra("isNotLoginClosePage", isNotLoginClosePage)
            }
            LoginManager.PROVIDER.getInstance().onLoginResult(callbackId, Activity.RESULT_OK, result)
        }

        // The phone login screen is closed through its static instance when one exists, so both
        // login steps leave the stack together.
        LoginActivity.instance?.finish()
        finish()
    }

    /**
     * Back cancels the timer and finishes without reporting any login result under callbackId.
     */
    override fun onBackPressed() {
        KeyboardUtil.clearFocusAndHideKeyboard(this)
        countDownTimer.cancelTimer()
        finish()
    }

    override fun initData() {
        codeWatcher = CodeInputWatcher(codeEditTexts) { smsCode ->
            submitVerificationCode(smsCode)
        }
    }

    override fun initListeners() {
        super.initListeners()
        binding.ivBack.setSingleClickListener { handleReturn() }
        binding.tvCountDown.setSingleClickListener { retrySendingSms() }
    }

    override fun initViews() {
        super.initViews()
        binding.ivBack.setMarginTop(ImmersionBar.getStatusBarHeight(this))
        // The phone is HTML-escaped before it is embedded in markup, so characters such as < in it
        // show literally.
        binding.subtitleText.text = Html.fromHtml(
            "验证码已发送至 <font color=\"#222222\">${TextUtils.htmlEncode(phone)}</font>",
            Html.FROM_HTML_MODE_LEGACY
        )
        startCountdown()
        // The dialog's single button only schedules the keyboard on the first field.
        if (guidanceDialog) {
            CommonDialog.Builder("已发送过验证码")
                .setMessage("上一条验证码仍有效，可继续使用")
                .setSingleButton(true)
                .setSecondaryText("输入验证码")
                .setSecondAction {
                    scheduleKeyboardPromote()
                }
                .show(this)
        }
    }
}
