/*
 * Lets the user enter a phone number, request an SMS code for it, and then hands the number on to
 * the code-verification screen. The routing library fills closeWhenNotLogin and callbackId from
 * the launch extras. initData stores the instance in a companion field so that the verification
 * screen can later finish this one. Validation and the network request run in companion helpers
 * that receive the activity explicitly. Leaving this screen by back or skip reports RESULT_OK to
 * LoginManager whenever a callbackId is present.
 */
package com.bh.gpcs.ui.activities.login.bind_phone

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import app.base.BaseVMActivity
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import app.ui.binding.SearchBarBinding as ActivityBindPhoneBinding
import com.bh.gpcs.model.SmsCodeModel
import com.bh.gpcs.ui.activities.login.bind_phone_code.BindPhoneVerifyCodeActivity
import com.bh.gpcs.view.utils.ToastUtil
import com.gyf.immersionbar.ImmersionBar
import app.extension.runDelay
import app.extension.setMarginTop
import app.extension.setSingleClickListener
import app.extension.setVisibleOrGone
import app.login.LoginManager
import request.toObservable
import sms.SmsCodeRepository
import app.ui.KeyboardUtil

@Route(path = "/user/BindPhoneActivity")
class BindPhoneActivity : BaseVMActivity<ActivityBindPhoneBinding, SmsCodeRepository>(BindingInflater, SmsCodeRepository::class.java) {
    /**
     * Forwarded unchanged into the login result and to the verification screen. It stays false
     * when the launch intent lacks the extra.
     */
    @Autowired(name = "isNotLoginClosePage")
    @JvmField
    var closeWhenNotLogin: Boolean = false

    /**
     * Identifies the pending login request in LoginManager. When it is blank, no result is
     * reported on leaving.
     */
    @Autowired(name = "callbackId")
    @JvmField
    var callbackId: String = ""

    /**
     * Hides the keyboard, reports RESULT_OK with the closeWhenNotLogin flag under callbackId if
     * one was given, and then finishes. Back and skip both end here, so skipping also yields
     * RESULT_OK rather than a cancel code.
     */
    fun finishWithResult() {
        KeyboardUtil.clearFocusAndHideKeyboard(this)
        if (!callbackId.isBlank()) {
            val intent = Intent().apply {
                putExtra("isNotLoginClosePage", closeWhenNotLogin)
            }
            LoginManager.instance.onLoginResult(callbackId, Activity.RESULT_OK, intent)
        }
        finish()
    }

    /**
     * Does not call super, because finishWithResult does the finishing after reporting the result.
     */
    override fun onBackPressed() {
        finishWithResult()
    }

    override fun onResume() {
        super.onResume()
        val activity = this
        // The keyboard is shown 200 ms later rather than during onResume itself.
        runDelay(200) {
            focusPhoneFieldOnResume(activity)
        }
    }

    override fun initData() {
        // Published for BindPhoneVerifyCodeActivity.completeBinding, which finishes this screen
        // through getActivity after a successful bind.
        setActivity(this)
    }

    override fun initListeners() {
        super.initListeners()

        val activity = this
        binding.tvSkip.setSingleClickListener {
            onSkipClicked(activity)
        }

        binding.edtPhone.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val currentText = s?.toString() ?: ""
                // The send button and the clear icon both track whether the text is blank.
                // Whitespace-only input counts as blank, so typing only spaces leaves sending
                // disabled.
                binding.tvSendCode.isEnabled = !currentText.isBlank()
                binding.ivClear.setVisibleOrGone(!currentText.isBlank())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        binding.tvSendCode.setSingleClickListener {
            requestSmsCode(activity)
        }

        binding.ivClear.setSingleClickListener {
            onClearClicked(activity)
        }
    }

    override fun initStatusBar() {
        super.initStatusBar()
        // Pushes the skip button below the status bar by the status bar's measured height.
        binding.tvSkip.setMarginTop(ImmersionBar.getStatusBarHeight(this))
    }

    companion object {
        /**
         * Holds at most one screen, the latest one to run initData.
         */
        private var currentInstance: BindPhoneActivity? = null

        fun getActivity(): BindPhoneActivity? = currentInstance

        fun setActivity(activity: BindPhoneActivity?) {
            currentInstance = activity
        }

        @JvmStatic
        private fun onSkipClicked(activity: BindPhoneActivity) {
            activity.onBackPressed()
        }

        @JvmStatic
        private fun requestSmsCode(activity: BindPhoneActivity) {
            KeyboardUtil.clearFocusAndHideKeyboard(activity)
            // Leading and trailing spaces are dropped before both checks and before the number is
            // sent.
            val phone = activity.binding.edtPhone.text?.trim()?.toString() ?: ""
            if (phone.isBlank()) {
                ToastUtil.showShortToast("请输入手机号")
                runDelay(200) {
                    focusPhoneField(activity)
                }
                return
            }
            // Requires exactly 11 digits with a leading 1. For example, 13000000000 passes, while
            // 1300000000 (10 digits) and 23000000000 fail.
            if (!phone.matches(Regex("^1\\d{10}$"))) {
                ToastUtil.showShortToast("请输入正确的手机号")
                runDelay(200) {
                    focusPhoneFieldAfterInvalid(activity)
                }
                return
            }
            // Loading shows on start and is hidden on both the success path and the error path. On
            // success this screen stays open beneath the verification screen.
            request.toObservable(activity.viewModel.requestSmsCode(phone), activity)
                .onStart {
                    showLoading(activity)
                }
                .onSuccess { response ->
                    navigateToVerifyCode(activity, phone, response)
                }
                .onError { error ->
                    hideLoading(activity, error)
                }
                .subscribe()
        }

        @JvmStatic
        private fun focusPhoneField(activity: BindPhoneActivity) {
            KeyboardUtil.showKeyboard(activity.binding.edtPhone)
        }

        @JvmStatic
        private fun focusPhoneFieldAfterInvalid(activity: BindPhoneActivity) {
            KeyboardUtil.showKeyboard(activity.binding.edtPhone)
        }

        @JvmStatic
        private fun showLoading(activity: BindPhoneActivity) {
            activity.viewModel.showLoading()
        }

        @JvmStatic
        private fun navigateToVerifyCode(activity: BindPhoneActivity, phone: String, response: SmsCodeModel?) {
            activity.viewModel.hideLoading()
            // A status equal to 2 makes the verification screen show its guidance dialog. Any
            // other status, or a null response, does not.
            val guidanceDialog = response?.status == 2
            BindPhoneVerifyCodeActivity.navigateTo(
                activity.closeWhenNotLogin,
                activity.callbackId,
                phone,
                guidanceDialog
            )
        }

        @JvmStatic
        private fun hideLoading(activity: BindPhoneActivity, message: String?) {
            // The error message is not shown here; only the loading indicator is hidden.
            activity.viewModel.hideLoading()
        }

        @JvmStatic
        private fun onClearClicked(activity: BindPhoneActivity) {
            // Clearing the text fires the watcher above, which disables sending and hides this
            // icon.
            activity.binding.edtPhone.setText("")
            // The keyboard is reopened 200 ms later through a post on the clear icon's view.
            activity.binding.ivClear.postDelayed({ focusPhoneFieldDelayed(activity) }, 200)
        }

        @JvmStatic
        private fun focusPhoneFieldDelayed(activity: BindPhoneActivity) {
            KeyboardUtil.showKeyboard(activity.binding.edtPhone)
        }

        @JvmStatic
        private fun focusPhoneFieldOnResume(activity: BindPhoneActivity) {
            KeyboardUtil.showKeyboard(activity.binding.edtPhone)
        }

        fun navigateTo(
            closeWhenNotLogin: Boolean,
            callbackId: String
        ) {
            ARouter.getInstance()
                .build("/user/BindPhoneActivity")
                .withBoolean("isNotLoginClosePage", closeWhenNotLogin)
                .withString("callbackId", callbackId)
                .navigation()
        }
    }
}
