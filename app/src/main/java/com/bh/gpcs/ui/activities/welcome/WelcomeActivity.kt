/*
 * Splash screen that gates the app behind the privacy agreement before reaching the home page. A
 * stored MMKV flag decides whether the SDKs are initialised straight away or a PrivacyDialog is
 * shown first. Agreeing saves the flag and initialises the SDKs. Disagreeing starts only the core
 * and network initializers and opens DisagreeActivity. After initialisation, a logged-out user is
 * sent to one-click login, and any result then routes to MainActivity. On arrival there, a timing
 * event is reported from startTime, agreeTime and the times taken in checkLoginAndNavigate and
 * navigateToMain.
 */
package com.bh.gpcs.ui.activities.welcome

import account.ResultCallback
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavigationCallback
import com.bh.base.base.BaseVMDialog
import com.bh.gpcs.CoreApplication
import com.bh.gpcs.startup.init.StartupManager
import com.bh.gpcs.ui.activities.disagree.DisagreeActivity
import com.bh.gpcs.view.utils.CacheInfUtil
import com.gyf.immersionbar.ImmersionBar
import com.umeng.commonsdk.UMConfigure
import app.login.LoginManager
import privacy.PrivacyDialog
import com.alibaba.android.arouter.launcher.ARouter as Router
import app.init.CoreInitializer
import app.init.NetworkInitializer
import track.NFBuilder
import app.ui.MmkvUtil

/**
 * Description: 启动页
 */
class WelcomeActivity : AppCompatActivity() {
    /**
     * Set first in onCreate, so it is the baseline for every reported interval.
     */
    private var startTime = 0L
    /**
     * Moment the agreement is known. If it was already stored, this is taken in onCreate and sits
     * close to startTime.
     */
    private var agreeTime = 0L

    override fun onCreate(savedInstanceState: Bundle?) {
        // Taken before the status bar setup and super.onCreate, so the reported total includes
        // them.
        startTime = System.currentTimeMillis()

        ImmersionBar.with(this)
            .transparentBar()
            .statusBarDarkFont(true)
            .navigationBarColorInt(0)
            .navigationBarDarkIcon(true)
            .init()

        super.onCreate(savedInstanceState)
        // 页面被带到前台时直接结束
        if (intent.flags and Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT != 0) {
            // Stops a relaunch into an existing task from running SDK init and login a second
            // time.
            finish()
            return
        }

        // 已同意隐私政策时直接初始化SDK，否则弹出隐私弹窗
        if (MmkvUtil.getInstance().getBoolean("key_agree_privacy_policy", false)) {
            agreeTime = System.currentTimeMillis()
            initSdk { startSplashFlow() }
        } else {
            // The dialog reports a single boolean: true for agree, false for disagree.
            BaseVMDialog.show(PrivacyDialog { result ->
                onPrivacyResult(result)
            }, this)
        }
    }
    /**
     * @param callback 初始化完成后需要执行的方法体
     */
    private fun initSdk(callback: () -> Unit) {
        // The results map from the startup manager is passed along but ignored; only the callback
        // runs.
        StartupManager.initManualComponents(CoreApplication.application) { results ->
            runAfterInit(callback, results)
        }
    }
    /**
     * SDK初始化完成后执行传入的方法
     */
    private fun runAfterInit(method: () -> Unit, results: Map<*, *>) = method()
    /**
     * Already-agreed path; it meets the just-agreed path in checkLoginAndNavigate.
     */
    private fun startSplashFlow() {
        checkLoginAndNavigate()
    }

    private fun onPrivacyResult(result: Boolean) {
        if (result) {
            // Saved before SDK init, so the next launch takes the already-agreed branch and skips
            // the dialog.
            MmkvUtil.getInstance().putBoolean("key_agree_privacy_policy", true)

            agreeTime = System.currentTimeMillis()
            //初始化SDK
            initSdk { proceedAfterAgree() }
        } else {
            // 主动调用库内接口，上报非同意隐私政策状态
            UMConfigure.submitPolicyGrantResult(CoreApplication.application, false)
            // 隐私政策未同意，初始化应用核心库
            StartupManager.initManualComponents(
                CoreApplication.application, arrayListOf(
                CoreInitializer::class.java,
                NetworkInitializer::class.java
                )
            )
            // This activity is not finished on this branch, unlike after navigateToMain.
            DisagreeActivity.navigate()
        }
    }

    /**
     * Just-agreed path; it ends in the same login check as startSplashFlow.
     */
    private fun proceedAfterAgree() {
        checkLoginAndNavigate()
    }


    /**
     * 检查是否登录
     */
    private fun checkLoginAndNavigate() {
        // Taken once SDK init has finished; it becomes loadTime for the sdk_init_complete_time and
        // login_page_time intervals.
        val time = System.currentTimeMillis()
        if (CacheInfUtil.getInstance().isLoggedIn()) {
            navigateToMain(time)
        } else {
            LoginManager.PROVIDER.getInstance()
                .setScene(1)
                .setCallback(object : ResultCallback {
                    // Every resultCode, including a failed or cancelled login, still leads to the
                    // home page.
                    override fun onResult(resultCode: Int, obj: Any?) {
                        navigateToMain(time)
                    }
                })
                .startOneClickLogin()
        }
    }

    /**
     * 跳转首页
     */
    private fun navigateToMain(loadTime: Long) {
        // Marks the end of the login step. For example, start 0, agree 2000, load 2500, loginLoad
        // 4000 and arrival 4300 report 2000, 500, 1500, 300 and 4300.
        val loginLoad = System.currentTimeMillis()
        Router.getInstance()
            .build("/home/MainActivity")
            .navigation(this@WelcomeActivity, object : NavigationCallback {
                override fun onFound(postcard: Postcard?) {
                }

                override fun onLost(postcard: Postcard?) {
                }

                // The event is only reported if the route actually arrives; the found, lost and
                // interrupt callbacks do nothing.
                override fun onArrival(postcard: Postcard?) {
                    val currentTime = System.currentTimeMillis()
                    NFBuilder()
                        .setEventName("android_start_to_main_page")
                        .addParams("agree_privacy_agreement_time", agreeTime - startTime)
                        .addParams("sdk_init_complete_time", loadTime - agreeTime)
                        .addParams("login_page_time", loginLoad - loadTime)
                        .addParams("open_main_page_time", currentTime - loginLoad)
                        .addParams("all_time", currentTime - startTime)
                        .report()
                }

                override fun onInterrupt(postcard: Postcard?) {
                }
            })
        // Finishes right after the navigation request, without waiting for the arrival callback.
        finish()
    }


}
