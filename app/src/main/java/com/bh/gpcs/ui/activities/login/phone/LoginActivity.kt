/*
 * Runs the login screen, which has two paths: a phone number field that requests an SMS code and
 * opens the code screen, and a WeChatHelper authorization that logs in through the view model.
 * Both paths first require the agreement checkbox. If it is unchecked, the privacy dialog is
 * shown, and its agree callback ticks the box and resumes the same path. The injected routing
 * extras decide which close control is shown. They are also passed on to the next screens and to
 * LoginManager, which receives the outcome under callbackId. Back, skip and the back arrow all end
 * in a cancelled result.
 */
package com.bh.gpcs.ui.activities.login.phone

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import app.base.BaseVMActivity
import app.extension.runDelay
import app.extension.setMarginTop
import app.extension.setPadding
import app.extension.setSingleClickListener
import app.extension.setVisibleOrGone
import app.login.AgreementSpan
import app.login.LoginManager
import app.ui.KeyboardUtil
import app.ui.binding.FormRowBinding as ActivityLoginBinding
import app.wechat.WeChatHelper
import account.LoginRepository
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.bh.gpcs.ui.activities.login.bind_phone.BindPhoneActivity
import com.bh.gpcs.ui.activities.login.verifycode.VerifyCodeActivity
import com.bh.gpcs.view.utils.LoadingDialogManager
import com.bh.gpcs.view.utils.ToastUtil
import com.bh.gpcs.view.utils.UrlOpener
import com.gyf.immersionbar.ImmersionBar
import onelogin.AuthPageListener as AgreementListener
import onelogin.PrivacyAgreementFragment
import request.toObservable

@Route(path = "/user/LoginActivity")
class LoginActivity : BaseVMActivity<ActivityLoginBinding, LoginRepository>(
    ActivityLoginBinding::inflate,
    LoginRepository::class.java
) {


    /**
     * Assigned in initData and set back to null in release, so it is non-null only between those
     * two calls.
     */
    companion object {
        // Login screen currently shown, cleared again on release
        var instance: LoginActivity? = null
    }

    /**
     * Put into every result intent built here and forwarded to the bind-phone and verify-code
     * screens. It stays false when the extra is missing.
     */
    @Autowired(name = "isNotLoginClosePage")
    @JvmField
    var closeOnNotLogin: Boolean = false

    /**
     * Key under which LoginManager.onLoginResult reports the outcome. It is also forwarded to the
     * bind-phone and verify-code screens.
     */
    @Autowired(name = "callbackId")
    @JvmField
    var callbackId: String = ""

    /**
     * A value of 2 shows the back arrow, and any other value shows the skip label instead (see
     * initStatusBar).
     */
    @Autowired(name = "scene")
    @JvmField
    var scene: Int = 2

    /**
     * onAgree runs only from the dialog's methodOk callback, so the caller's action waits until
     * the user agrees.
     */
    private fun showPrivacyDialog(onAgree: () -> Unit) {
        PrivacyAgreementFragment.show(
            activity = this,
            listener = object : AgreementListener {
                override fun onPrivacyPolicyClick(context: Context) {
                    UrlOpener.openUrl(
                        context,
                        "https://m.app.example/html/privacy-policy.html"
                    )
                }

                override fun onUserAgreementClick(context: Context) {
                    UrlOpener.openUrl(
                        context,
                        "https://m.app.example/html/user-agreement.html"
                    )
                }

                // Other protocol links open from this activity rather than from the passed
                // context.
                override fun onProtocolClick(context: Context, url: String) {
                    UrlOpener.openUrl(this@LoginActivity, url)
                }

                // Pads the alternative-login area by the navigation bar height once the dialog
                // page appears.
                override fun onPageShown(context: Context) {
                    val bottomPadding = ImmersionBar.getNavigationBarHeight(context)
                    val layoutElseLogin = binding.layoutElseLogin
                    layoutElseLogin.setPadding(bottom = bottomPadding)
                }
            },
            json = null,
            endStr = "，未注册的手机号将自动注册",
            methodNoData = {
                ToastUtil.showShortToast("数据错误")
            },
            methodOk = {
                onAgree()
            }
        )

    }

    override fun release() {
        super.release()
        instance = null
    }

    private fun setupAgreementLinks() {
        val fullText = "我已阅读并同意《用户协议》以及《隐私政策》"
        val spannable = SpannableString(fullText)
        // Start is one past the first 《 and end is the first 》, so the span covers only the title
        // and not its brackets.
        val userStart = fullText.indexOf("《") + 1
        val userEnd = fullText.indexOf("》")

        // If a bracket were missing, indexOf would return -1, giving start 0 and end -1. This
        // check then skips the span instead of setting an invalid range.
        if (userStart < userEnd) {
            spannable.setSpan(
                AgreementSpan(this, 1),
                userStart,
                userEnd,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }

        // lastIndexOf finds the second bracket pair, so the second span marks the second title.
        val privacyStart = fullText.lastIndexOf("《") + 1
        val privacyEnd = fullText.lastIndexOf("》")

        if (privacyStart < privacyEnd) {
            spannable.setSpan(
                AgreementSpan(this, 2),
                privacyStart,
                privacyEnd,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }

        binding.titleView.text = spannable
        // LinkMovementMethod makes the spans respond to taps, and the transparent highlight hides
        // the tap highlight it would otherwise paint.
        binding.titleView.movementMethod = LinkMovementMethod.getInstance()
        binding.titleView.highlightColor = Color.TRANSPARENT

    }

    /**
     * Reports a cancelled login under callbackId, with closeOnNotLogin in the intent, and then
     * closes the page.
     */
    private fun finishWithResult() {
        KeyboardUtil.clearFocusAndHideKeyboard(this)
        val intent = Intent().apply {
            putExtra("isNotLoginClosePage", closeOnNotLogin)
        }
        LoginManager.PROVIDER.getInstance()
            .onLoginResult(callbackId, RESULT_CANCELED, intent)
        finish()
    }

    /**
     * super is not called. Finishing happens inside finishWithResult, so the cancel result is
     * reported before the page closes.
     */
    override fun onBackPressed() {
        finishWithResult()

    }

    /**
     * Shows a cancelable loading dialog, then starts WeChatHelper authorization. On success, the
     * returned code is exchanged through loginWithWechat.
     */
    private fun performLogin() {
        KeyboardUtil.clearFocusAndHideKeyboard(this)
        LoadingDialogManager.getInstance().showCancelable(this, true)
        WeChatHelper.authorize(callback = object : WeChatHelper.AuthCallback {
            override fun onAuthSuccess(code: String, state: String) {
                viewModel.loginWithWechat(code)
                    .toObservable(this@LoginActivity)
                    .onSuccess { user ->
                        LoadingDialogManager.getInstance().dismissDialog()
                        // A null user skips saving the session but still falls through to the
                        // RESULT_OK branch below.
                        user?.let {
                            LoginManager.PROVIDER.getInstance().saveUserSession(it)
                        }
                        val bindPhone = user?.bindMobile
                        // A user with bindMobile 0 is sent to BindPhoneActivity with the same
                        // extras, and no result is reported from here. Any other value, or a null
                        // user, reports RESULT_OK.
                        if (user != null && bindPhone == 0) {
                            BindPhoneActivity.navigateTo(closeOnNotLogin, callbackId)
                        } else {
                            val intent = Intent().apply {
                                putExtra("isNotLoginClosePage", closeOnNotLogin)
                            }
                            LoginManager.PROVIDER.getInstance()
                                .onLoginResult(callbackId, RESULT_OK, intent)
                        }
                        KeyboardUtil.clearFocusAndHideKeyboard(this@LoginActivity)
                        // The page closes on both branches. On error, only the dialog is dismissed
                        // and the page stays open.
                        finish()
                    }
                    .onError {
                        KeyboardUtil.clearFocusAndHideKeyboard(this@LoginActivity)
                        LoadingDialogManager.getInstance().dismissDialog()
                    }
                    .execute()
            }

            // A failed authorization dismisses the dialog, shows the message and leaves the page
            // open.
            override fun onFailure(errorMsg: String) {
                LoadingDialogManager.getInstance().dismissDialog()
                ToastUtil.showLongToast(errorMsg)
            }
        })

    }

    override fun onResume() {
        super.onResume()
        // The 200 ms delay moves the keyboard request until after onResume has returned.
        runDelay(200) {
            KeyboardUtil.showKeyboard(binding.edtPhone)
        }
    }

    override fun initData() {
        instance = this
    }

    override fun initListeners() {
        super.initListeners()
        // The back arrow and skip both go through onBackPressed, so either one reports a cancelled
        // result.
        binding.ivBack.setSingleClickListener {
            onBackPressed()
        }

        binding.tvSkip.setSingleClickListener {
            onBackPressed()
        }
        binding.layoutCheckBox.setSingleClickListener {
            binding.checkBox.isChecked = !binding.checkBox.isChecked
        }
        binding.edtPhone.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            // Whitespace-only input counts as blank, so it disables the send button and hides the
            // clear icon.
            override fun afterTextChanged(s: Editable?) {
                val text = s?.toString() ?: ""
                binding.tvSendCode.isEnabled = text.isNotBlank()
                binding.ivClear.setVisibleOrGone(text.isNotBlank())
            }
        })
        binding.tvSendCode.setSingleClickListener {

            KeyboardUtil.clearFocusAndHideKeyboard(this)
            val phoneNumber = binding.edtPhone.text?.trim()?.toString().orEmpty()
            // Checks run in order: blank, then format, then agreement. The code is requested only
            // when all three pass.
            when {
                phoneNumber.isBlank() -> {
                    ToastUtil.showShortToast("请输入手机号")
                    runDelay(200) {
                        KeyboardUtil.showKeyboard(binding.edtPhone)
                    }
                    return@setSingleClickListener
                }

                // Requires exactly 11 digits starting with 1. For example, 13800000000 passes,
                // while 1380000000 (10 digits) and 23800000000 fail.
                !phoneNumber.matches(Regex("^1\\d{10}$")) -> {
                    ToastUtil.showShortToast("请输入正确的手机号")

                    runDelay(200) {
                        KeyboardUtil.showKeyboard(binding.edtPhone)
                    }
                    return@setSingleClickListener
                }

                !binding.checkBox.isChecked -> {
                    // After agreement, the box is ticked and performClick re-runs this handler,
                    // which now reaches the else branch.
                    showPrivacyDialog {
                        binding.checkBox.isChecked = true
                        binding.tvSendCode.performClick()
                    }
                    return@setSingleClickListener
                }

                else -> {

                    // The login page stays open while the verify-code screen is launched on top of
                    // it.
                    viewModel.requestSmsCode(phoneNumber)
                        .toObservable(this)
                        .onStart {

                            viewModel.showLoading()
                        }
                        .onSuccess { model ->
                            viewModel.hideLoading()

                            // The last argument is true only when the response is non-null and its
                            // status is 2.
                            VerifyCodeActivity.launch(
                                closeOnNotLogin,
                                callbackId,
                                phoneNumber,
                                model?.status == 2
                            )

                        }
                        .onError {
                            viewModel.hideLoading()
                        }
                        .execute()

                }
            }
        }
        binding.ivClear.setSingleClickListener {
            binding.edtPhone.setText("")
            // Focus returns to the emptied field after the same 200 ms delay used elsewhere.
            binding.ivClear.postDelayed({
                KeyboardUtil.showKeyboard(binding.edtPhone)
            }, 200)
        }
        binding.ivWxLogin.setSingleClickListener {
            // WeChat login uses the same agreement check and continues with performLogin once the
            // user agrees.
            if (!binding.checkBox.isChecked) {
                showPrivacyDialog {
                    binding.checkBox.isChecked = true
                    performLogin()
                }
            } else {
                performLogin()
            }
        }
    }

    override fun initStatusBar() {
        super.initStatusBar()
        // Status bar height is added as top margin to whichever control is visible, placing it
        // below the status bar.
        if (scene == 2) {
            binding.ivBack.setVisibleOrGone(true)
            binding.tvSkip.setVisibleOrGone(false)
            binding.ivBack.setMarginTop(ImmersionBar.getStatusBarHeight(this))

        } else {
            binding.ivBack.setVisibleOrGone(false)
            binding.tvSkip.setVisibleOrGone(true)
            binding.tvSkip.setMarginTop(ImmersionBar.getStatusBarHeight(this))
        }
        setupAgreementLinks()
    }
}
