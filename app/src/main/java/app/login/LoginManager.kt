/*
 * Runs phone one-tap login and reports the outcome to a caller-supplied ResultCallback. A caller
 * chains setters on getInstance() and then calls startOneClickLogin, which moves the callback into
 * pendingCallbacks under a fresh random request id. That id travels through every auth event, into
 * the full login screen as "callbackId" and into BindPhoneActivity, so the result can come back
 * through onLoginResult, which delivers it and frees the manager for the next flow. Successful
 * logins pass through saveUserSession, which stores the user and binds the push alias.
 */
package app.login

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.bh.gpcs.CoreApplication
import com.bh.gpcs.model.MobileOneClickLoginModel
import com.bh.gpcs.model.TokenModel
import com.bh.gpcs.model.UserModel
import com.bh.gpcs.model.WechatLoginModel
import com.bh.gpcs.ui.activities.login.bind_phone.BindPhoneActivity
import com.bh.gpcs.view.utils.CacheInfUtil
import com.bh.gpcs.view.utils.ChannelHelper
import com.bh.gpcs.view.utils.LoadingDialogManager
import com.bh.gpcs.view.utils.ProcessObserver
import com.bh.gpcs.view.utils.ToastUtil
import com.bh.gpcs.view.utils.UrlOpener
import com.google.gson.Gson
import app.api.ApiService
import app.network.NetworkManager
import app.network.requestData
import app.wechat.WeChatHelper
import account.ResultCallback
import onelogin.AuthCallback
import onelogin.OneTapLoginManager
import push.PushClient
import request.toObservable
import com.alibaba.android.arouter.launcher.ARouter
import java.util.UUID

class LoginManager {
    /**
     * Holds the scene constants and one lazily created shared manager.
     */
    companion object PROVIDER {
        const val SCENE_PRIMARY = 1
        const val SCENE_SECONDARY = 2
        
        @Volatile
        private var INSTANCE: LoginManager? = null

        /**
         * Double-checked locking creates the instance once. Every call resets scene to
         * SCENE_SECONDARY, so setScene must be chained after getInstance, as in
         * getInstance().setScene(SCENE_PRIMARY).startOneClickLogin().
         */
        fun getInstance(): LoginManager {
            val instance = INSTANCE ?: synchronized(this) {
                INSTANCE ?: LoginManager().also { INSTANCE = it }
            }
            // 每次获取实例都恢复默认场景
            instance.scene = SCENE_SECONDARY
            return instance
        }

        /**
         * A plain getter would compile to getInstance() and clash with the function above, so it
         * gets another JVM name.
         */
        val instance: LoginManager @JvmName("instanceValue") get() = getInstance()
    }

    /**
     * Callbacks waiting for a result, keyed by request id. onLoginResult removes each entry as it
     * delivers it.
     */
    private val pendingCallbacks = mutableMapOf<String, ResultCallback>()
    /**
     * Blocks a second flow while one is running. It is set at start and cleared only in
     * onLoginResult.
     */
    private var isRequesting = false
    /**
     * The callback for the next flow only. It is moved out at start, so a later setCallback cannot
     * replace one that is already in flight.
     */
    private var callback: ResultCallback? = null
    private var isNotLoginClosePage: Boolean? = false
    private var scene: Int = SCENE_SECONDARY

    fun setCallback(callback: ResultCallback): LoginManager {
        this.callback = callback
        return this
    }

    fun setClosePageOnNotLogin(close: Boolean): LoginManager {
        this.isNotLoginClosePage = close
        return this
    }

    fun setScene(scene: Int): LoginManager {
        this.scene = scene
        return this
    }

    fun startOneClickLogin() {
        // A call made while a flow is running is ignored, and its callback stays in the field for
        // the next flow.
        if (isRequesting) return

        val requestId = UUID.randomUUID().toString()
        // With no callback set, no entry is stored, and the result for this id is later dropped.
        callback?.let { pendingCallbacks[requestId] = it }
        callback = null
        isRequesting = true

        // The one-tap screen's theme follows scene, for example SCENE_PRIMARY gives style 1.
        OneTapLoginManager.getInstance()
            .setThemeStyle(scene)
            .startOneTapLogin(object : AuthCallback {
                override fun onUserAgreementClick(context: Context) {
                    UrlOpener.openUrl(context, "https://m.portal.example/html/user-agreement.html")
                }

                override fun onPrivacyClick(context: Context) {
                    UrlOpener.openUrl(context, "https://m.portal.example/html/privacy-policy.html")
                }

                override fun onUrlClick(context: Context, url: String) {
                    UrlOpener.openUrl(context, url)
                }

                override fun onShowLoading() {
                    ProcessObserver.currentActivityValue?.let {
                        LoadingDialogManager.obtain().show(it)
                    }
                }

                override fun onHideLoading() {
                    LoadingDialogManager.obtain().dismissDialog()
                }

                // The token arrives as JSON. A missing or blank token field shows a toast and
                // stops without sending a login request.
                override fun onTokenReceived(context: Context, token: String) {
                    val tokenModel = Gson().fromJson(token, TokenModel::class.java)
                    if (tokenModel.token.isNullOrBlank()) {
                        ToastUtil.showShortToast("一键登录失败")
                        return
                    }

                    (NetworkManager.getInstance().apiService as? ApiService)
                        ?.loginWithOneClick(MobileOneClickLoginModel(tokenModel.token ?: ""))
                        ?.requestData<UserModel, UserModel>(null)
                        ?.toObservable(null)
                        ?.onSuccess {
                            LoadingDialogManager.obtain().dismissDialog()
                            
                            // 保存用户信息
                            it?.let { user -> saveUserSession(user) }
                            
                            // 返回登录结果
                            val extras = Intent().apply {
                                putExtra("isNotLoginClosePage", isNotLoginClosePage ?: false)
                            }
                            // Reports success and frees the manager before the auth screen is
                            // closed on the next line.
                            onLoginResult(requestId, Activity.RESULT_OK, extras)
                            
                            OneTapLoginManager.getInstance().finishAuthActivity()
                        }
                        ?.onError {
                            LoadingDialogManager.obtain().dismissDialog()
                        }
                        ?.execute()
                }

                // Reports RESULT_CANCELED, carrying the close-page flag unchanged.
                override fun onUserCancelLogin(context: Context) {
                    OneTapLoginManager.getInstance().finishAuthActivity()
                    val extras = Intent().apply {
                        putExtra("isNotLoginClosePage", isNotLoginClosePage)
                    }
                    onLoginResult(requestId, Activity.RESULT_CANCELED, extras)
                }

                override fun onSwitchAccount(context: Context) {
                    // The full login screen gets the same requestId, so it can answer the original
                    // caller through onLoginResult.
                    navigateToLogin(context, requestId)
                    OneTapLoginManager.getInstance().finishAuthActivity()
                }

                override fun onOneTapLoginFailed(context: Context, errorMsg: String) {
                    ToastUtil.showShortToast("一键登录失败，请使用手机号登录")
                    // One-tap failure falls back to the full login screen, keeping the same
                    // pending request.
                    navigateToLogin(context, requestId)
                    OneTapLoginManager.getInstance().finishAuthActivity()
                }

                override fun onWxLogin(context: Context) {
                    // WeChat login shows a cancelable loading dialog, gets an authorization code
                    // and exchanges it with the server for a user.
                    LoadingDialogManager.obtain().showCancelable(context, true)
                    WeChatHelper.authorize(callback = object : WeChatHelper.AuthCallback {
                        override fun onAuthSuccess(code: String, state: String) {
                            (NetworkManager.getInstance().apiService as? ApiService)
                                ?.loginWithWechat(WechatLoginModel(code))
                                ?.requestData<UserModel, UserModel>(null)
                                ?.toObservable(null)
                                ?.onSuccess {
                                    LoadingDialogManager.obtain().dismissDialog()
                                    
                                    // 保存用户信息
                                    it?.let { user -> saveUserSession(user) }
                                    
                                    // 返回登录结果
                                    if (it?.bindMobile == 0) {
                                        BindPhoneActivity.navigateTo(isNotLoginClosePage ?: false, requestId)
                                    } else {
                                        val extras = Intent().apply {
                                            putExtra("isNotLoginClosePage", isNotLoginClosePage ?: false)
                                        }
                                        onLoginResult(requestId, Activity.RESULT_OK, extras)
                                    }
                                    OneTapLoginManager.getInstance().finishAuthActivity()
                                }
                                ?.onError {
                                    LoadingDialogManager.obtain().dismissDialog()
                                }
                                ?.execute()
                        }

                        override fun onFailure(errorMsg: String) {
                            LoadingDialogManager.obtain().dismissDialog()
                        }
                    })
                }

                override fun onLoginError(errorMsg: String) {
                    LoadingDialogManager.obtain().dismissDialog()
                    // No context comes with this event, so the application context starts the
                    // login screen.
                    navigateToLogin(CoreApplication.application, requestId)
                }

                override fun onFallbackToLogin() {
                    LoadingDialogManager.obtain().dismissDialog()
                    navigateToLogin(CoreApplication.application, requestId)
                }
            })
    }

    private fun navigateToLogin(context: Context, requestId: String) {
        // Opens the full login screen by route, passing the close-page flag, the current scene and
        // the pending request id.
        ARouter.getInstance().build("/user/LoginActivity")
            .withBoolean("isNotLoginClosePage", isNotLoginClosePage ?: false)
            .withInt("scene", scene)
            .withString("callbackId", requestId)
            .navigation(context)
    }

    fun onLoginResult(requestId: String?, resultCode: Int, extras: Any?) {
        // A null or blank id is ignored. A repeated id finds no callback, but it still clears
        // isRequesting.
        if (requestId.isNullOrBlank()) return
        val callback = pendingCallbacks.remove(requestId)
        callback?.onResult(resultCode, extras)
        isRequesting = false
    }

    fun saveUserSession(user: UserModel) {
        // The user is stored first, so getUserId returns the new user's id for the push alias.
        CacheInfUtil.getInstance().setUser(user)

        val userId = CacheInfUtil.getInstance().getUserId()
        PushClient.getOrCreate().bindAlias(userId)
    }

    fun clearUserSession() {
        // The id is read before clearUser, so the alias removed belongs to the user being signed
        // out.
        val userId = CacheInfUtil.getInstance().getUserId()

        CacheInfUtil.getInstance().clearUser()

        PushClient.getOrCreate().unbindAlias(userId)
    }
}
