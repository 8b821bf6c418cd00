/*
 * Shows the same privacy agreement as a BaseVMDialog fragment built on
 * DialogLoginPrivacyAgreementBinding. The companion's show parses the operator JSON into a shared
 * protocolInfo and opens a new instance. initViews later reads that shared value to build the
 * clickable agreement text, whose taps go to the AuthPageListener passed in. onCreateDialog,
 * onStart and onDismiss adjust the window and the system bars over the sheet's life, and onStart
 * reports each start through onPageShown. Every button dismisses with state loss allowed, and only
 * confirm then runs methodOk.
 */
package onelogin

import android.app.Activity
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
import com.bh.base.base.BaseVMDialog
import com.fx.module_one_tap_login.OperatorInfoModel
import com.google.gson.Gson
import com.gyf.immersionbar.ImmersionBar
import databinding.DialogLoginPrivacyAgreementBinding
import mvvm.LoginViewModel
import com.bh.gpcs.R as BaseR
import app.extension.dpToPx
import app.extension.setMargins
import app.extension.setSingleClickListener

class PrivacyAgreementFragment(
    private val callback: AuthPageListener?,
    private val endStr: String,
    private val methodOk: () -> Unit
) : BaseVMDialog<DialogLoginPrivacyAgreementBinding, LoginViewModel>(
    DialogLoginPrivacyAgreementBinding::inflate,
    LoginViewModel::class.java
) {

    // For the framework, which re-creates a showing sheet (rotation, process restored) through a
    // no-argument constructor. The callbacks can't come back with it, so BaseVMDialog closes it.
    constructor() : this(null, "", {})

    companion object {
        // Because this lives in the companion, every instance reads the value from the last
        // successful parse, including one the framework re-creates; null or blank JSON leaves it
        // unchanged.
        private var protocolInfo: OperatorInfoModel? = null

        fun show(
            activity: Activity?,
            listener: AuthPageListener?,
            json: String?,
            endStr: String,
            methodNoData: () -> Unit,
            methodOk: () -> Unit
        ) {
            // methodNoData runs only when non-blank JSON parses to null, and then no sheet is
            // shown; a null activity just skips showing.
            if (json != null && !json.isBlank()) {
                val gson = Gson()
                protocolInfo = gson.fromJson(json, OperatorInfoModel::class.java)
                if (protocolInfo == null) { // 协议解析失败
                    methodNoData()
                    return
                }
            }
            if (activity != null) {
                // Sets the activity's navigation bar to white before the sheet appears.
                activity.window?.navigationBarColor = Color.WHITE
                PrivacyAgreementFragment(listener, endStr, methodOk).show(activity)
            }
        }
    }

    override fun initViews() {
        // binding may be null here, so each view access is guarded; the bottom margin is dpToPx of
        // 18 plus the navigation bar height, the same rule as the activity dialog.
        binding?.agreementLayout?.setMargins(
            bottom = dpToPx(requireContext(), 18F) + ImmersionBar.getNavigationBarHeight(
                requireContext()
            )
        )
        // 指定协议文字设置
        binding?.privacyText?.let {
            it.highlightColor = 0 // 取消文字点击时的高亮效果
            it.movementMethod = LinkMovementMethod.getInstance()
        }
        binding?.privacyText?.let {
            val spannableBuilder = SpannableStringBuilder()
            spannableBuilder.append("为了更好的保障您的合法权益，请您阅读并同意以下协议：")

            if (protocolInfo != null) {
                // Ranges follow the 26-character intro: a protocolName of ABC spans 26 to 31, and
                // the user agreement link then starts at 32.
                val start = spannableBuilder.length
                spannableBuilder.append("《" + (protocolInfo?.protocolName ?: "") + "》")
                val end = spannableBuilder.length
                spannableBuilder.setSpan(object : ClickableSpan() {
                    override fun onClick(view: View) {
                        // Passes the fragment's context; requireContext throws if the fragment is
                        // no longer attached when the link is tapped.
                        callback?.onProtocolClick(requireContext(), protocolInfo?.protocolUrl ?: "")
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        ds.color = Color.parseColor("#222222")
                        ds.isUnderlineText = false
                        ds.isFakeBoldText = false
                    }
                }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

                // Exclusive span ends keep this comma out of the link.
                spannableBuilder.append("，")
            }

            val start2 = spannableBuilder.length
            spannableBuilder.append("")
            spannableBuilder.append("《用户协议》")
            val end2 = spannableBuilder.length

            spannableBuilder.setSpan(object : ClickableSpan() {
                override fun onClick(view: View) {
                    callback?.onUserAgreementClick(requireContext())
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.color = Color.parseColor("#222222")
                    ds.isUnderlineText = false
                    ds.isFakeBoldText = false
                }
            }, start2, end2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            spannableBuilder.append("，")

            val startPrivacy = spannableBuilder.length
            spannableBuilder.append("")
            spannableBuilder.append("《隐私协议》")
            val endPrivacy = spannableBuilder.length
            spannableBuilder.setSpan(object : ClickableSpan() {
                override fun onClick(view: View) {
                    callback?.onPrivacyPolicyClick(requireContext())
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.color = Color.parseColor("#222222")
                    ds.isUnderlineText = false
                    ds.isFakeBoldText = false
                }
            }, startPrivacy, endPrivacy, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            // endStr is empty for an instance made by the no-argument constructor, so the text
            // then ends at the privacy link.
            spannableBuilder.append(endStr)
            it.text = spannableBuilder
        }
        binding?.privacyText?.movementMethod = LinkMovementMethod.getInstance()
        // Every tap target closes with dismissAllowingStateLoss, and only the confirm button also
        // runs methodOk.
        binding?.rootLayout?.setSingleClickListener { onDismissClick() }
        binding?.dismissLayout?.setSingleClickListener { onRootClick() }
        binding?.cancelButton?.setSingleClickListener { onCancelClick() }
        binding?.confirmButton?.setSingleClickListener { onConfirmClick() }
    }

    /**
     * 设置导航栏颜色及窗口标志
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The dialog exists here but has no content view yet, which is why requestFeature can
        // still be called.
        val dialog = super.onCreateDialog(savedInstanceState)
        val window = dialog.window
        window?.let {
            it.navigationBarColor = Color.WHITE
            // Passing the same value as flag and mask sets only that bit and leaves the other
            // window flags alone.
            it.setFlags(0x00000200, 0x00000200)
            it.requestFeature(Window.FEATURE_NO_TITLE)
        }
        return dialog
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Resets the activity's bars before the base class finishes dismissing: a transparent
        // status bar with dark text and a white navigation bar.
        activity?.let { ImmersionBar.with(it).transparentStatusBar().statusBarDarkFont(true).navigationBarColorInt(Color.WHITE).navigationBarDarkIcon(true).init() }
        super.onDismiss(dialog)
    }

    override fun onStart() {
        super.onStart()
        activity?.let {
            // onStart runs each time the fragment starts, for example when coming back from the
            // background, so onPageShown can be reported more than once for one sheet.
            if (dialog != null) {
                ImmersionBar.with(it).transparentBar().statusBarDarkFont(true).navigationBarDarkIcon(true).init()
                // 设置隐私弹窗已经显示
                callback?.onPageShown(requireContext())
            }
        }
    }

    /**
     * BaseVMDialog decides what these three returned values control.
     */
    override fun consumesBackKey(): Boolean {
        return false
    }

    override fun isCancelableOnTouchOutside(): Boolean {
        return true
    }

    override fun getWindowAnimations(): Int {
        return BaseR.style.DialogAnimation
    }

    private fun onDismissClick() {
        // dismissAllowingStateLoss does not throw when the activity has already saved its state,
        // which plain dismiss would do.
        dismissAllowingStateLoss()
    }

    private fun onRootClick() {
        dismissAllowingStateLoss()
    }

    private fun onCancelClick() {
        dismissAllowingStateLoss()
    }

    private fun onConfirmClick() {
        dismissAllowingStateLoss()
        // Runs after dismissal is requested; for an instance made by the no-argument constructor
        // this is an empty lambda.
        methodOk.invoke()
    }
}
