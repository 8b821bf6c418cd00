/*
 * Keeps the app configuration, the signed-in user and the API root domain in key-value storage,
 * with the config and user also held in memory. Readers check the in-memory field first and
 * otherwise parse the stored JSON with Gson, while setters update both copies. Token, user id and
 * login state are all derived from the user, so they follow whatever setUser or clearUser last
 * stored.
 */
package com.bh.gpcs.view.utils

import app.ui.MmkvUtil as MMKVUtil
import com.bh.gpcs.model.AppConfigModel
import com.bh.gpcs.model.UserModel
import com.google.gson.Gson
import java.lang.ref.WeakReference

class CacheInfUtil {
    private var appConfig: AppConfigModel? = null
    private var user: UserModel? = null

    companion object {
        @Volatile
        private var instance: CacheInfUtil? = null

        // 弱引用用来做二次缓存
        private var weakInstance: WeakReference<CacheInfUtil>? = null


        /**
         * The lock makes the first caller create the instance, place it in the weak reference,
         * then copy it into the strong field. Later calls return that held instance.
         */
        fun getInstance(): CacheInfUtil {
            synchronized(this) {
                if (instance == null) {
                    // 弱引用实例不存在，重新创建
                    if (weakInstance?.get() == null)
                        weakInstance = WeakReference(CacheInfUtil())
                    instance = weakInstance?.get()
                }
                return instance ?: CacheInfUtil()
            }
        }
    }

     /**
      * A parsed result is returned but not kept in appConfig, so every call re-reads storage until
      * setAppConfig fills the field. An empty stored string or JSON that fails to parse gives
      * null.
      */
     fun getAppConfig(): AppConfigModel? {
        if (appConfig != null) {
            return appConfig
        }
        val understandApp = MMKVUtil.getInstance().getString("app_config")
        if (understandApp.isNotEmpty()) {
            try {
                return Gson().fromJson(understandApp, AppConfigModel::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return null
    }

    // 读取api_root_domain（不存在时返回空字符串）
    fun getApiRootDomain(): String {
        return MMKVUtil.getInstance().getString("api_root_domain", "")
    }

    // 写入api_root_domain
    fun setApiRootDomain(domain: String?) {
        if (!domain.isNullOrBlank()) {
            MMKVUtil.getInstance().putString("api_root_domain", domain)
        }
    }

    // 缓存app配置
    fun setAppConfig(config: AppConfigModel?) {
        // The memory field and storage are written together, so a later getAppConfig returns this
        // value without parsing.
        appConfig = config
        MMKVUtil.getInstance().putObject("app_config", config)
    }

    // 缓存user
    fun setUser(userModel: UserModel?) {
        user = userModel
        MMKVUtil.getInstance().putObject("user_info", userModel)
    }

    // 获取user
     fun getUser(): UserModel? {
        if (user != null) {
            return user
        }
        // Like getAppConfig, a parsed user is not cached in the field, and an empty string or a
        // parse failure gives null.
        val userSt = MMKVUtil.getInstance().getString("user_info")
        if (userSt.isNotEmpty()) {
            try {
                return Gson().fromJson(userSt, UserModel::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return null
    }

    // 获取token
    fun getToken(): String {
        // Returns an empty string when there is no user, no token object or no token value.
        return getUser()?.userToken?.token ?: ""
    }
    fun getUserId(): String {
        return getUser()?.userId ?: ""
    }

    // 清除用户信息
    fun clearUser() {
        // Both copies are cleared; clearing only the field would let getUser reload the user from
        // storage.
        user = null
        MMKVUtil.getInstance().remove("user_info")
    }

    //判断用户是否登陆
    fun isLoggedIn(): Boolean {
        // Any blank token, including the empty default from getToken, counts as logged out.
        return !getToken().isBlank()
    }
}
