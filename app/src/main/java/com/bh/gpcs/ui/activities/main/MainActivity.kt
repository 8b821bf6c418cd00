/*
 * Hosts the bottom-navigation shell: the nav view's selection callbacks swap fragments inside the
 * frame container by tag, adding each one once and later only hiding and showing it, while
 * EventBus TabEvents and new intents carrying "tab_indicator" change the tab from elsewhere.
 * onCreated registers with EventBus, publishes the activity through the static instance and
 * applies the system bars; initData loads the app config into the cache and the WebView bridge
 * domain list and starts push. tabIndicator, injected by ARouter and rewritten on each selection,
 * is the current tab that onNewIntent compares against. Back needs two presses within 2 s to kill
 * the app.
 */
package com.bh.gpcs.ui.activities.main

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import androidx.fragment.app.Fragment
import app.base.BaseVMActivity
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bh.gpcs.CoreApplication
import com.bh.gpcs.R
import com.bh.gpcs.ui.activities.search.transition.SearchTransitionActivity
import com.bh.gpcs.view.utils.CacheInfUtil
import com.bh.gpcs.view.utils.ToastUtil
import com.gyf.immersionbar.ImmersionBar
import app.ui.AppUtil
import app.ui.MmkvUtil
import app.ui.binding.MainBinding as ActivityMainBinding
import app.ui2.CommonDialog
import app.extension.setPadding as setViewPadding
import app.homelist.HomeFragment
import ui.newproduct.NewProductFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import push.PushClient
import request.toObservable
import tab.MainTab
import tab.TabEvent
import viewmodel.MainViewModel
import app.webview2.WebViewBridgeManager

/**
 * 主Activity，继承自BaseVMActivity，集成了底部导航、事件总线等功能
 */
@Route(path = "/home/MainActivity")
class MainActivity : BaseVMActivity<ActivityMainBinding, MainViewModel>(ActivityMainBinding::inflate, MainViewModel::class.java) {

    // 上次按返回键的时间，用于再按一次退出
    private var lastBackPressTime: Long = 0

    /**
     * Defaults to the home index when the extra is absent; onTabSelected overwrites it on every
     * selection.
     */
    @JvmField
    @Autowired(name = "tab_indicator")
    var tabIndicator: Int = MainTab.HOME.index()

    /**
     * Only acts when the requested tab is not 0; see initViews.
     */
    @JvmField
    @Autowired(name = "auto_switch")
    var autoSwitch: Boolean = false

    /**
     * Becomes false at the end of the first initViews, so showNotificationPrompt passes its first
     * check only during that call.
     */
    private var isFirstLaunch = true

    /**
     * Set in onCreated and cleared in onDestroyed, so callers must handle null.
     */
    companion object InstanceHolder {
        var instance: MainActivity? = null
    }

    /**
     * The config is cached even when it is null; the WebView domain list is updated only when the
     * model has one.
     */
    fun loadAppConfig() {
        toObservable(viewModel.fetchAppConfig(), this).onSuccess { model ->
            CacheInfUtil.getInstance().setAppConfig(model)
            val domainNameList = model?.h5DomainList
            if (domainNameList != null) {
                WebViewBridgeManager.getInstance().setDomainNameList(domainNameList)
            }
        }.execute()
    }

    /**
     * Runs in onCreated and again on configuration changes, since the navigation bar height can
     * change; the root gets that height as bottom padding so content stays above the transparent
     * bar.
     */
    fun setupImmersionBar() {
        val context = this
        // 初始化沉浸式
        val mImmersionBar = ImmersionBar.with(context, false)
        mImmersionBar.transparentBar()
            .statusBarDarkFont(true)
            .navigationBarColor(R.color.nav_bar_background)
            .navigationBarDarkIcon(true)
            .init()
        val navigationBarHeight = ImmersionBar.getNavigationBarHeight(context)
        binding.root.setViewPadding(bottom = navigationBarHeight)
    }

    fun showNotificationPrompt() {
        val activity = this
        if (isFirstLaunch) {
            val pushClient = PushClient.getOrCreate()
            if (!pushClient.areNotificationsEnabled()) {
                // The flag is stored before the dialog shows, so once it is set the prompt does
                // not appear again, whichever button is chosen.
                if (!MmkvUtil.getInstance().getBoolean("cold_notification_dialog", false)) {
                    MmkvUtil.getInstance().putBoolean("cold_notification_dialog", true)
                    CommonDialog.Builder("开启消息通知")
                        .setMessage("开启通知，第一时间收到心仪产品的降价提醒，不错过省钱机会!")
                        .setPrimaryText("取消")
                        .setSecondaryText("去开启")
                        .setSecondAction {
                            // 打开应用系统通知设置
                            PushClient.getOrCreate().openNotificationSettings()
                        }
                        .show(activity)
                }
            }
        }
    }

    /**
     * args reach only a newly created fragment; an existing HomeFragment instead gets the
     * auto-switch flag through setAutoSwitchTab. New instances come from the class's no-argument
     * constructor.
     */
    private fun showFragment(fragmentClass: Class<out Fragment>, fragmentTag: String, args: Bundle? = null) {
        // 使用supportFragmentManager管理Fragment
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()

        // 查找当前Fragment
        var targetFragment = fragmentManager.findFragmentByTag(fragmentTag)

        // 如果Fragment不存在，则创建新实例并添加
        if (targetFragment == null) {
            targetFragment = fragmentClass.newInstance()
            if (args != null) {
                targetFragment.arguments = args
            }
            transaction.add(binding.frame.id, targetFragment, fragmentTag)
        } else {
            if (targetFragment is HomeFragment) {
                targetFragment.setAutoSwitchTab(args?.getBoolean("key_auto_switch_tab") ?: false)
            }
        }

        // 隐藏所有已添加的Fragment
        for (fragment in fragmentManager.fragments) {
            // The target is hidden here too when already added; the later show in the same
            // transaction leaves it as the only visible fragment.
            transaction.hide(fragment)
        }

        // 显示目标Fragment并提交事务
        targetFragment?.let {
            transaction.show(it)
            transaction.commit()
        }
    }

    /**
     * 选择底部导航标签
     * @param index 标签索引
     */
    fun selectTab(index: Int, smoothScroll: Boolean, animate: Boolean) {
        binding.bottomNav.setTabModify(index, smoothScroll, animate)
    }

    override fun onCreated(savedInstanceState: Bundle?) {
        super.onCreated(savedInstanceState)
        instance = this
        // The check avoids registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        setupImmersionBar()
    }

    override fun onDestroyed() {
        super.onDestroyed()
        // 清除实例引用
        instance = null

        // This clears every sticky event on the default bus, not only those for this activity.
        EventBus.getDefault().removeAllStickyEvents()
        EventBus.getDefault().unregister(this)
    }

    override fun onBackPressed() {
        // Example: a press at t shows the toast and stores t; a press at t+1500 kills the app,
        // while one at t+2500 shows the toast again and stores the new time.
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            ToastUtil.showShortToast("再按一次退出程序")
            lastBackPressTime = System.currentTimeMillis()
        } else {
            AppUtil.killApp(this)
        }
    }

    // 处理配置变化
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        setupImmersionBar()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: TabEvent) {
        selectTab(event.tabIndex(), false, event.animate())
    }

    public override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // inject reads getIntent(), so the new intent is set first; the tab shown until now is
        // what the new one is compared with.
        val currentTab = tabIndicator
        setIntent(intent)
        ARouter.getInstance().inject(this)

        // When the extra is absent the default equals currentTab, so nothing changes.
        val index = intent?.getIntExtra("tab_indicator", currentTab) ?: return
        if (index != currentTab) {
            tabIndicator = index
            binding.bottomNav.setCurrentTab(index)
        }
    }

    override fun initData() {
        loadAppConfig()
        // 初始化推送
        if (PushClient.getOrCreate().getClientId().isBlank()) {
            PushClient.getOrCreate().initialize(CoreApplication.getInstance())
                .setDebugLogEnabled(false)
        }
        PushClient.getOrCreate().enablePush()
    }

    /**
     * Bars are set up by setupImmersionBar in onCreated and onConfigurationChanged instead.
     */
    override fun isImmersionEnabled(): Boolean {
        return false
    }

    override fun initViews() {
        super.initViews()
        // The local copy shadows the field and is captured by the listener. Example: autoSwitch
        // true and tabIndicator 2 start the nav at tab 0; the first selection shows home with
        // key_auto_switch_tab true, clears the flag, refreshes tab 0 and then selects tab 2.
        var autoSwitch = this.autoSwitch && tabIndicator != 0
        val autoTabIndicator = this.tabIndicator
        binding.bottomNav.setOnTabSelectedListener(object : MainBottomNavView.TabSelectionListener {
            override fun onGoBackToTop(index: Int) {
                selectTab(index, false, false)
                // Tapping home again also asks HomeFragment to update its UI state.
                if (index == MainTab.HOME.index()) {
                    val fragmentHome = supportFragmentManager.findFragmentByTag("HomeFragment")
                    if (fragmentHome is HomeFragment) {
                        fragmentHome.updateUiState(true)
                    }
                }
            }

            override fun onTabSelected(index: Int) {
                tabIndicator = index
                val mainTab = MainTab.fromIndex(index)
                var args: Bundle? = null
                if (MainTab.HOME == mainTab) {
                    args = Bundle()
                    args.putBoolean("key_auto_switch_tab", autoSwitch)
                }
                showFragment(mainTab.fragmentClass(), mainTab.fragmentTag(), args)
                if (autoSwitch) {
                    autoSwitch = false
                    binding.bottomNav.refreshTab(0)
                    binding.bottomNav.selectTab(autoTabIndicator, false)
                }
            }

            override fun onTabReselected(index: Int) {
                // Reselecting search opens the search transition screen, while reselecting new
                // products reloads that fragment's content.
                if (index == MainTab.SEARCH.index()) {
                    SearchTransitionActivity.launch()
                } else if (index == MainTab.NEW_PRODUCT.index()) {
                    val fragment = supportFragmentManager.findFragmentByTag("NewProductFragment")
                    if (fragment is NewProductFragment) {
                        fragment.reloadCurrentFragment()
                    }
                }
            }

        }).setCurrentTab(if (autoSwitch) 0 else tabIndicator)
        // The prompt check runs after the nav is set up, then isFirstLaunch is cleared so it never
        // passes again in this instance.
        showNotificationPrompt()
        this.isFirstLaunch = false
    }


}
