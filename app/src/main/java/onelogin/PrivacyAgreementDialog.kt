/*
 * Shows a full-screen Dialog that asks the user to accept the operator protocol, the user
 * agreement and the privacy policy before continuing. showPrivacyDialog parses the operator JSON
 * into protocolInfo, sets up the window, fills a TextView with clickable spans that pass taps to
 * AuthPageListener, and wires the buttons. The class keeps the last parsed protocolInfo and the
 * open dialog between calls, so each new call first closes the previous dialog. Every way of
 * closing reaches the dismiss listener, which resets the system bars, and only the confirm button
 * also runs methodOk.
 */
package onelogin

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import androidx.constraintlayout.widget.ConstraintLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.fx.module_one_tap_login.OperatorInfoModel
import com.google.gson.Gson
import com.bh.gpcs.R
import com.bh.gpcs.R as BaseR
import com.gyf.immersionbar.ImmersionBar
import app.extension.dpToPx
import app.extension.setMargins
import app.extension.setSingleClickListener

class PrivacyAgreementDialog {

    /**
     * Kept across calls: a null or blank protocolJson leaves the value from an earlier call in
     * place, so the operator link can still appear.
     */
    private var protocolInfo: OperatorInfoModel? = null

    // 当前的隐私协议弹窗
    private var dialog: Dialog? = null

    /**
     * 解析运营商协议信息并显示隐私协议弹窗，解析结果为空时回调 methodNoData
     */
    fun showPrivacyDialog(
        activity: Activity?,
        listener: AuthPageListener?,
        protocolJson: String?,
        endStr: String,
        methodNoData: () -> Unit,
        methodOk: () -> Unit
    ) {
        // methodNoData runs only when non-blank JSON parses to null, and then no dialog is built;
        // null or blank JSON skips parsing and the dialog still shows.
        if (protocolJson != null && !protocolJson.isBlank()) {
            val gson = Gson()
            protocolInfo = gson.fromJson(protocolJson, OperatorInfoModel::class.java)
            if (protocolInfo == null) { // 协议解析失败
                methodNoData()
                return
            }
        }

        // Checked after parsing, so methodNoData can still fire for a missing or finishing
        // activity, but no dialog is ever created for one.
        if (activity == null || activity.isFinishing || activity.isDestroyed) return
        // 防止 dialog 嵌套
        dialog?.dismiss()
        // Dismissing the earlier dialog still fires its dismiss listener, which resets the bars
        // before this dialog sets them again.
        dialog = null
        // 新建dialog
        dialog = Dialog(activity, R.style.PrivacyDialogTheme)
        // The local copy lets Kotlin treat the mutable property as non-null; it was assigned on
        // the line above, so this return is not taken.
        val newDialog = dialog ?: return
        newDialog.setContentView(R.layout.dialog_login_privacy_agreement)
        val window = newDialog.window
        if (window != null) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER)
            val window2 = window.attributes
            window.setWindowAnimations(BaseR.style.DialogAnimation)
            // 设置dialog位置
            window2.gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
            // 设置 dialog 大小
            window2.width = WindowManager.LayoutParams.MATCH_PARENT
            // With a full-screen window, bottom gravity and a transparent background, the layout
            // decides where the visible panel sits and what covers the rest of the screen.
            window2.height = WindowManager.LayoutParams.MATCH_PARENT
            // 设置dialog动画
            window2.dimAmount = 0.3f // 蒙版区域颜色深度
            window2.windowAnimations = BaseR.style.DialogAnimation
            window.attributes = window2
            window.setBackgroundDrawableResource(android.R.color.transparent)
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            // Makes the bars transparent for this dialog's window, with dark navigation icons;
            // onDialogDismiss puts the activity's bars back.
            ImmersionBar.with(activity, newDialog).transparentBar().navigationBarDarkIcon(true).init()
        }

        // Every view is looked up as nullable, so a layout that lacks one of these ids skips that
        // part without failing.
        val rootLayout: ConstraintLayout? = newDialog.findViewById(R.id.root_layout)
        val privacyTextView: TextView? = newDialog.findViewById(R.id.privacy_text)
        val agreementLayout: ConstraintLayout? = newDialog.findViewById(R.id.agreement_layout)
        val cancelButton: TextView? = newDialog.findViewById(R.id.cancel_button)
        val confirmButton: TextView? = newDialog.findViewById(R.id.confirm_button)
        // The bottom margin set below is dpToPx of 18 plus the navigation bar height, for example
        // 54 + 126 = 180 pixels, so the panel stays above the transparent navigation bar.
        val dismissLayout: RelativeLayout? = newDialog.findViewById(R.id.dismiss_layout)
        // 扩大底部填充区域
        agreementLayout?.setMargins(
            bottom = dpToPx(activity, 18F) + ImmersionBar.getNavigationBarHeight(activity)
        )
        // 指定协议文字设置
        if (privacyTextView != null) {
            privacyTextView.highlightColor = 0 // 取消文字点击时的高亮效果
            // LinkMovementMethod turns taps on the ClickableSpans into onClick calls; without it
            // the links are drawn but do nothing.
            privacyTextView.movementMethod = LinkMovementMethod.getInstance()
        }
        if (privacyTextView != null) {
            val spannableBuilder = SpannableStringBuilder()
            spannableBuilder.append("为了更好的保障您的合法权益，请您阅读并同意以下协议：")

            if (protocolInfo != null) {
                // Each range is measured by length before and after an append. The intro is 26
                // characters, so a protocolName of ABC gives a link from 26 to 31, the comma sits
                // at 31, and 《用户协议》 then spans 32 to 38.
                val start = spannableBuilder.length
                // A null protocolName still produces an empty 《》 link.
                spannableBuilder.append("《" + (protocolInfo?.protocolName ?: "") + "》")
                val end = spannableBuilder.length

                spannableBuilder.setSpan(
                    object : ClickableSpan() {
                        override fun onClick(view: View) {
                            // A null protocolUrl reaches the listener as an empty string.
                            listener?.onProtocolClick(activity, protocolInfo?.protocolUrl ?: "")
                        }

                        override fun updateDrawState(ds: TextPaint) {
                            // Replaces the default link look with a fixed dark grey and no
                            // underline or bold.
                            ds.color = Color.parseColor("#222222")
                            ds.isUnderlineText = false
                            ds.isFakeBoldText = false
                        }
                    },
                    start,
                    end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                // The EXCLUSIVE_EXCLUSIVE flag keeps this comma outside the clickable range.
                spannableBuilder.append("，")
            }

            // 用户协议
            val start = spannableBuilder.length
            spannableBuilder.append("")
            spannableBuilder.append("《用户协议》")
            val end = spannableBuilder.length

            spannableBuilder.setSpan(object : ClickableSpan() {
                override fun onClick(view: View) {
                    listener?.onUserAgreementClick(activity)
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.color = Color.parseColor("#222222")
                    ds.isUnderlineText = false
                    ds.isFakeBoldText = false
                }
            }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannableBuilder.append("，")

            // 隐私协议
            val startPrivacy = spannableBuilder.length
            spannableBuilder.append("")
            spannableBuilder.append("《隐私协议》")
            val endPrivacy = spannableBuilder.length

            spannableBuilder.setSpan(object : ClickableSpan() {
                override fun onClick(view: View) {
                    listener?.onPrivacyPolicyClick(activity)
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.color = Color.parseColor("#222222")
                    ds.isUnderlineText = false
                    ds.isFakeBoldText = false
                }
            }, startPrivacy, endPrivacy, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            // endStr follows the privacy link directly with no separator, so the caller supplies
            // any leading punctuation.
            spannableBuilder.append(endStr)
            privacyTextView.text = spannableBuilder
        }

        privacyTextView?.movementMethod = LinkMovementMethod.getInstance()

        // 关闭dialog
        rootLayout?.setSingleClickListener { onCloseClick(newDialog) }

        // Both rootLayout and dismissLayout only close the dialog; either way the dismiss listener
        // then runs.
        dismissLayout?.setSingleClickListener { onBackClick(newDialog) }

        // 取消
        cancelButton?.setSingleClickListener { onCancelClick(newDialog) }

        // 同意并授权
        confirmButton?.setSingleClickListener { onAgreeClick(newDialog, methodOk) }

        // 关闭dialog
        newDialog.setOnDismissListener { onDialogDismiss(activity, it) }

        // The dismiss listener is set before show, so closing with the back key also restores the
        // bars.
        newDialog.show()
    }

    // 关闭dialog
    private fun onCloseClick(dialog: Dialog) {
        dialog.dismiss()
    }

    private fun onBackClick(dialog: Dialog) {
        dialog.dismiss()
    }

    // 取消
    private fun onCancelClick(dialog: Dialog) {
        dialog.dismiss()
    }

    // 同意并授权
    private fun onAgreeClick(dialog: Dialog, methodOk: () -> Unit) {
        dialog.dismiss()
        // Runs after dismiss is requested, so the dialog is already closing when the caller goes
        // on.
        methodOk()
    }

    // 关闭dialog
    private fun onDialogDismiss(activity: Activity?, dialog: DialogInterface?) {
        activity?.let {
            // Gives the activity a transparent status bar with dark text and the app's navigation
            // bar colour, undoing the dialog's transparent bars.
            ImmersionBar.with(it).transparentStatusBar().statusBarDarkFont(true)
                .navigationBarColor(BaseR.color.nav_bar_background).navigationBarDarkIcon(true).init()
        }
    }
}
