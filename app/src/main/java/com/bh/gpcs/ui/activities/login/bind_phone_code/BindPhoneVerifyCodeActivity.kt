/*
 * Collects an SMS code typed across four input fields and sends it, together with the phone from
 * BindPhoneActivity, to bind the account. On success it saves the returned user session, reports
 * the login result and closes both screens. A countdown starts during status bar setup, and while
 * isCountingDown is true the resend link does nothing; the countdown's finish callback re-enables
 * it. initData wires code entry: CodeInputWatcher watches the four fields and passes its code to
 * verifyCode. Each network call shows the view model's loading indicator on start and hides it on
 * success and on error.
 */
package com.bh.gpcs.ui.activities.login.bind_phone_code

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.text.Html
import android.text.TextUtils
import android.widget.EditText
import app.base.BaseVMActivity
import verify.CodeInputWatcher
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import app.ui.binding.FormBinding as ActivityBindPhoneVerifyCodeBinding
import com.bh.gpcs.model.SmsCodeModel
import com.bh.gpcs.model.UserModel
import com.bh.gpcs.ui.activities.login.bind_phone.BindPhoneActivity
import com.bh.gpcs.view.utils.ToastUtil
import com.gyf.immersionbar.ImmersionBar
import app.ui2.CommonDialog
import app.extension.setMarginTop
import app.extension.setSingleClickListener
import app.login.LoginManager
import request.toObservable
import app.ui.CountDownTimerHelper
import app.ui.KeyboardUtil
import verifycode.BindPhoneVerifyCodeViewModel

/**
 * Bind phone verification code screen.
 */
@Route(path = "/user/BindPhoneVerifyCodeActivity")
class BindPhoneVerifyCodeActivity : BaseVMActivity<ActivityBindPhoneVerifyCodeBinding, BindPhoneVerifyCodeViewModel>(BindingInflater, BindPhoneVerifyCodeViewModel::class.java) {

    @Autowired(name = "isNotLoginClosePage")
    @JvmField
    var closeWhenNotLogin: Boolean = false

    /**
     * When true, initStatusBar shows a one-button dialog whose action focuses the first code
     * field.
     */
    @Autowired(name = "guidance_dialog")
    @JvmField
    var guidanceDialog: Boolean = false

    @Autowired(name = "callbackId")
    @JvmField
    var callbackId: String = ""

    /**
     * Shown HTML-escaped in the tip text and sent with both the bind request and the resend
     * request.
     */
    @Autowired(name = "phone")
    @JvmField
    var phone: String = ""

    /**
     * Lazy, so binding is read only on first use. The order etCode1 to etCode4 is the order handed
     * to CodeInputWatcher.
     */
    val codeEditTexts: List<EditText> by lazy {
        createCodeEditTexts(this)
    }

    /**
     * One helper serves the whole screen. Each startCountDown re-registers the listeners and
     * starts the same helper again.
     */
    val countDownTimer: CountDownTimerHelper by lazy {
        createCountDownTimer()
    }

    /**
     * Null until initData runs. onBindError uses it to clear the fields after a failed bind.
     */
    private var codeInput: CodeInputWatcher? = null

    /**
     * Starts true, so a resend tap before the first tick or the finish callback is ignored. Ticks
     * keep it true, and only the finish callback sets it false.
     */
    private var isCountingDown = true

    /**
     * Called from initStatusBar and again after each successful resend. Both listeners route to
     * the companion handlers with this activity.
     */
    @SuppressLint("SetTextI18n")
    fun startCountDown() {
        val activity = this

        countDownTimer
            .setTickListener {
                onCountDownTick(activity, it)
            }
            .setFinishListener {
                onCountDownFinish(activity)
            }
            .start()
    }

    /**
     * Hides the keyboard and cancels the timer so no further ticks run. It then saves the session,
     * reports RESULT_OK under callbackId when callbackId is non-blank, and finally finishes
     * BindPhoneActivity, which was left in the back stack, followed by this screen.
     */
    fun completeBinding(userInfo: UserModel) {
        KeyboardUtil.clearFocusAndHideKeyboard(this)
        countDownTimer.cancelTimer()

        LoginManager.instance.saveUserSession(userInfo)

        if (!callbackId.isBlank()) {
            val resultIntent = Intent().apply {
                putExtra("isNotLoginClosePage", closeWhenNotLogin)
            }
            LoginManager.instance.onLoginResult(callbackId, Activity.RESULT_OK, resultIntent)
        }

        // If no phone-entry instance was registered, only this screen closes.
        BindPhoneActivity.getActivity()?.finish()
        finish()
    }

    /**
     * Unlike completeBinding, reports no login result and leaves BindPhoneActivity open, so back
     * returns to phone entry.
     */
    override fun onBackPressed() {
        KeyboardUtil.clearFocusAndHideKeyboard(this)
        countDownTimer.cancelTimer()
        finish()
    }

    override fun initData() {
        val activity = this
        codeInput = CodeInputWatcher(codeEditTexts) { code ->
            verifyCode(activity, code)
        }
    }

    override fun initListeners() {
        super.initListeners()

        val activity = this
        binding.ivBack.setSingleClickListener {
            onBackClicked(activity)
        }

        binding.tvCountDown.setSingleClickListener {
            onResendClicked(activity)
        }
    }

    override fun initStatusBar() {
        super.initStatusBar()

        ImmersionBar.with(this, false).apply {
            transparentBar()
        }.init()

        binding.ivBack.setMarginTop(ImmersionBar.getStatusBarHeight(this))
        // htmlEncode keeps characters such as < or & in phone from being read as markup inside the
        // font tag.
        binding.tvTip.text = Html.fromHtml(
            "验证码已发送至 <font color=\"#222222\">${TextUtils.htmlEncode(phone)}</font>",
            Html.FROM_HTML_MODE_LEGACY
        )

        // The countdown starts here, right after the status bar setup, not in initData.
        startCountDown()

        if (guidanceDialog) {
            val activity = this
            CommonDialog.Builder("已发送过验证码")
                .setMessage("上一条验证码仍有效，可继续使用")
                .setSingleButton(true)
                .setSecondaryText("输入验证码")
                .setSecondAction {
                    focusFirstCodeAfterDialog(activity)
                }
                .show(this)
        }
    }

    companion object {
        fun navigateTo(
            closeWhenNotLogin: Boolean,
            callbackId: String,
            phone: String,
            guidanceDialog: Boolean
        ) {
            ARouter.getInstance()
                .build("/user/BindPhoneVerifyCodeActivity")
                .withBoolean("isNotLoginClosePage", closeWhenNotLogin)
                .withString("callbackId", callbackId)
                .withString("phone", phone)
                .withBoolean("guidance_dialog", guidanceDialog)
                .navigation()
        }

        @JvmStatic
        private fun createCodeEditTexts(
            activity: BindPhoneVerifyCodeActivity
        ): List<EditText> = listOf(
            activity.binding.etCode1,
            activity.binding.etCode2,
            activity.binding.etCode3,
            activity.binding.etCode4
        )

        @JvmStatic
        private fun createCountDownTimer(): CountDownTimerHelper {
            // The helper is built with 60_000. Its tick listener receives the remaining time as a
            // string.
            return CountDownTimerHelper(60_000)
        }

        @JvmStatic
        private fun onCountDownTick(
            activity: BindPhoneVerifyCodeActivity,
            remaining: String
        ) {
            // Each tick re-asserts the counting state, so a restarted timer blocks resends again.
            activity.isCountingDown = true
            // remaining must parse as a Long, or toLong throws. For example, "45" shows the grey
            // waiting label, while "0" shows the dark resend label, the same one onCountDownFinish
            // sets.
            if (remaining.toLong() > 0) {
                activity.binding.tvCountDown.text = "${remaining}秒后重试"
                activity.binding.tvCountDown.setTextColor(Color.parseColor("#888888"))
            } else {
                activity.binding.tvCountDown.text = "重新发送验证码"
                activity.binding.tvCountDown.setTextColor(Color.parseColor("#222222"))
            }
        }

        @JvmStatic
        private fun onCountDownFinish(activity: BindPhoneVerifyCodeActivity) {
            // The only place that re-enables resending.
            activity.isCountingDown = false
            activity.binding.tvCountDown.text = "重新发送验证码"
            activity.binding.tvCountDown.setTextColor(Color.parseColor("#222222"))
        }

        @JvmStatic
        private fun verifyCode(
            activity: BindPhoneVerifyCodeActivity,
            code: String
        ) {
            // The keyboard is hidden before binding. A result arrives in handleBindResult, and an
            // error arrives in onBindError.
            KeyboardUtil.clearFocusAndHideKeyboard(activity)
            request.toObservable(
                activity.viewModel.bindPhone(activity.phone, code),
                activity
            )
                .onStart {
                    showLoading(activity)
                }
                .onSuccess { response ->
                    handleBindResult(activity, response)
                }
                .onError { error ->
                    onBindError(activity, error)
                }
                .subscribe()
        }

        @JvmStatic
        private fun showLoading(activity: BindPhoneVerifyCodeActivity) {
            activity.viewModel.showLoading()
        }

        @JvmStatic
        private fun handleBindResult(
            activity: BindPhoneVerifyCodeActivity,
            response: UserModel?
        ) {
            activity.viewModel.hideLoading()

            // A null body counts as failure: a toast is shown and the screen stays open. Unlike
            // the onBindError path, the entered code is kept.
            if (response != null) {
                ToastUtil.showShortToast("绑定成功")
                activity.completeBinding(response)
            } else {
                ToastUtil.showShortToast("绑定失败，服务报错")
            }
        }

        @JvmStatic
        private fun onBindError(
            activity: BindPhoneVerifyCodeActivity,
            message: String?
        ) {
            activity.viewModel.hideLoading()
            // Clears the fields so the code can be entered again. The error message itself is not
            // shown here.
            activity.codeInput?.clear()
        }

        @JvmStatic
        private fun onResendClicked(activity: BindPhoneVerifyCodeActivity) {
            // Taps during the countdown are silently ignored.
            if (!activity.isCountingDown) {
                KeyboardUtil.clearFocusAndHideKeyboard(activity)
                request.toObservable(
                    activity.viewModel.resendSmsCode(activity.phone),
                    activity
                )
                    .onStart {
                        showResendLoading(activity)
                    }
                    .onSuccess { response ->
                        onResendSuccess(activity, response)
                    }
                    .onError { error ->
                        hideLoadingOnResendError(activity, error)
                    }
                    .subscribe()
            }
        }

        @JvmStatic
        private fun showResendLoading(activity: BindPhoneVerifyCodeActivity) {
            activity.viewModel.showLoading()
        }

        @JvmStatic
        private fun onResendSuccess(
            activity: BindPhoneVerifyCodeActivity,
            response: SmsCodeModel?
        ) {
            // The response body is not inspected. Any success restarts the countdown, whose first
            // tick sets isCountingDown back to true.
            activity.viewModel.hideLoading()
            ToastUtil.showShortToast("验证码已发送")
            activity.startCountDown()
            activity.binding.tvTip.postDelayed({
                focusFirstCodeField(activity)
            }, 200)
        }

        @JvmStatic
        private fun focusFirstCodeField(activity: BindPhoneVerifyCodeActivity) {
            val etCode1 = activity.binding.etCode1
            KeyboardUtil.showKeyboard(etCode1)
        }

        @JvmStatic
        private fun hideLoadingOnResendError(
            activity: BindPhoneVerifyCodeActivity,
            message: String?
        ) {
            // The countdown is not restarted, so isCountingDown stays false and the user can tap
            // resend again.
            activity.viewModel.hideLoading()
        }

        @JvmStatic
        private fun onBackClicked(activity: BindPhoneVerifyCodeActivity) {
            activity.onBackPressed()
        }

        @JvmStatic
        private fun focusFirstCodeAfterDialog(activity: BindPhoneVerifyCodeActivity) {
            // Focus is deferred 200 ms after the dialog button's action, through a post on the tip
            // view.
            activity.binding.tvTip.postDelayed({
                focusFirstCodeFieldDelayed(activity)
            }, 200)
        }

        @JvmStatic
        private fun focusFirstCodeFieldDelayed(activity: BindPhoneVerifyCodeActivity) {
            val etCode1 = activity.binding.etCode1
            KeyboardUtil.showKeyboard(etCode1)
        }
    }
}
