/*
 * Shows the privacy agreement as a full-window dialog. It holds a web view with the policy page, a
 * line with two clickable links to the user agreement and privacy policy, and agree and disagree
 * actions. Either action dismisses the dialog and then passes true or false to onAgreementResult.
 * Window setup happens in onCreateDialog, and the status and navigation bar style is applied in
 * onStart and applied again on dismiss.
 */
package privacy

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.view.Window
import android.view.WindowManager
import app.extension.setSingleClickListener
import mvvm.LoginViewModel
import com.bh.base.base.BaseVMDialog
import app.ui.binding.DetailWebBinding as DialogPrivacyAgreementBinding
import com.bh.gpcs.view.utils.UrlOpener
import com.gyf.immersionbar.ImmersionBar

class PrivacyDialog(
    private val onAgreementResult: (Boolean) -> Unit
) : BaseVMDialog<DialogPrivacyAgreementBinding, LoginViewModel>(DialogPrivacyAgreementBinding::inflate, LoginViewModel::class.java) {

    // For the framework, which re-creates a showing dialog through a no-argument constructor;
    // BaseVMDialog closes such a one.
    constructor() : this({})

    @SuppressLint("SetJavaScriptEnabled")
    override fun initViews() {
        binding?.contentWeb?.apply {
            // JavaScript is turned on before loadUrl so the policy page's scripts run on the first
            // load.
            settings.javaScriptEnabled = true
            loadUrl("https://m.service-host.example/html/first-dialog-policy.html")
        }
        setupAgreementText()
    }

    override fun initData() {
        super.initData()
        // subtitleText acts as the agree control and dateText as the disagree control.
        binding?.subtitleText?.setSingleClickListener { onAgreeClick() }
        binding?.dateText?.setSingleClickListener { onDisagreeClick() }
    }

    private fun onAgreeClick() {
        dismissWith(true)
    }

    private fun onDisagreeClick() {
        dismissWith(false)
    }

    private fun dismissWith(result: Boolean) {
        // Dismisses first, allowing state loss so the call does not throw after the host has saved
        // its state, then reports the result.
        dismissAllowingStateLoss()
        onAgreementResult(result)
    }

    private fun setupAgreementText() {
        binding?.priceText?.apply {
            val str = "查看《用户协议》和《隐私政策》"
            // Offsets index into str: 《用户协议》 spans 2 to 7 (end 8 exclusive) and 《隐私政策》 spans 9 to
            // 14, ending at str.length 15. Changing the text means recomputing all four values.
            val userAgreementBegin = 2
            val userAgreementEnd = 8
            val privacyPolicyBegin = 9
            val privacyPolicyEnd = str.length
            text = SpannableStringBuilder(str).apply {
                setSpan(
                    createLinkSpan("https://m.service-host.example/html/user-agreement.html"),
                    userAgreementBegin,
                    userAgreementEnd,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                setSpan(
                    createLinkSpan("https://m.service-host.example/html/privacy-policy.html"),
                    privacyPolicyBegin,
                    privacyPolicyEnd,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            // A transparent highlight hides the tap background, and LinkMovementMethod is needed
            // for the ClickableSpans to receive clicks.
            highlightColor = Color.TRANSPARENT
            movementMethod = LinkMovementMethod.getInstance()
        }
    }

    private fun createLinkSpan(url: String) = object : ClickableSpan() {
        override fun onClick(widget: View) {
            UrlOpener.openUrl(requireContext(), url)
        }

        // Replaces the default link look with a fixed colour, no underline and no bold.
        override fun updateDrawState(ds: TextPaint) {
            ds.color = Color.parseColor("#222222")
            ds.isUnderlineText = false
            ds.isFakeBoldText = false
        }
    }

    private fun applyImmersionBar(statusColor: Int) {
        ImmersionBar.with(this)
            .transparentBar()
            .statusBarDarkFont(true)
            .navigationBarColorInt(statusColor)
            .navigationBarDarkIcon(true)
            .init()
    }

    private fun setupWindow(window: Window) {
        window.apply {
            setFlags(
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
            )
            // requestFeature must run before the dialog's content view is set, which a
            // DialogFragment does after onCreateDialog returns.
            requestFeature(Window.FEATURE_NO_TITLE)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            window?.let { setupWindow(it) }
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Restyles the bars only while a host activity is still attached.
        if (activity != null) {
            applyImmersionBar(0)
        }
    }

    override fun onStart() {
        // Applies the bar style before super.onStart, which is where the dialog window is shown.
        applyImmersionBar(-0x1)
        super.onStart()
    }
}
