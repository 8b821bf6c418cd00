/*
 * Groups the one-tap login page's events: agreement and link clicks, loading changes, the received
 * token, and the cancel, switch, failure and fallback outcomes.
 */
package onelogin

import android.content.Context

/**
 * 一键登录授权页的回调（由 OneTapLoginManager 调用）
 */
interface AuthCallback {
    fun onUserAgreementClick(context: Context)
    fun onPrivacyClick(context: Context)
    fun onUrlClick(context: Context, url: String)
    fun onShowLoading()
    fun onHideLoading()
    fun onTokenReceived(context: Context, token: String)
    fun onUserCancelLogin(context: Context)
    fun onSwitchAccount(context: Context)
    fun onOneTapLoginFailed(context: Context, errorMsg: String)
    fun onWxLogin(context: Context)
    fun onLoginError(errorMsg: String)
    /**
     * OneTapLoginManager's startOneTapLogin calls only this method.
     */
    fun onFallbackToLogin()
}
