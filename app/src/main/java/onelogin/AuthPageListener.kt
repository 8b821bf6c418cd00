/*
 * Receives the login agreement dialog's link clicks and a notice when the dialog appears.
 */
package onelogin

import android.content.Context

/**
 * 登录协议弹窗的回调（LoginActivity 以 AgreementListener 之名使用）
 */
interface AuthPageListener {
    fun onPrivacyPolicyClick(context: Context)
    fun onUserAgreementClick(context: Context)
    fun onProtocolClick(context: Context, url: String)
    fun onPageShown(context: Context)
}
