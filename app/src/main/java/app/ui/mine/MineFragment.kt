/*
 * Shows the user's profile header on the mine screen and keeps it in step with login state. Lazy
 * load refreshes user info with force and then marks the fragment INITIALIZED. Later visits that
 * skip lazy load recheck the upgrade icon, rebuild the pager if reloadPending is set, and force a
 * refresh if the fragment was hidden for over a minute. refreshUserInfo reads login state and the
 * user from CacheInfUtil, fills the header, and asks the lazily built CollectionTabPagerHelper to
 * refresh when forced or when login state has flipped.
 */
package app.ui.mine

import account.ResultCallback
import android.app.Activity
import android.view.View
import app.base.BaseVisibleFragment
import app.ui.binding.FragmentMineBinding
import app.dialog.BigImageDialog
import app.extension.dpToPx
import app.extension.setMarginTop
import app.extension.setSingleClickListener
import app.extension.setVisibleOrGone
import app.event.LoadState as LifecycleState
import app.login.LoginManager
import app.mine.collection.CollectionTabPagerHelper
import app.ui.MmkvUtil
import com.bh.gpcs.CoreApplication
import com.bh.gpcs.R
import com.bh.gpcs.model.UserModel
import com.bh.gpcs.ui.activities.settings.setting.SettingActivity
import com.bh.gpcs.view.utils.CacheInfUtil
import com.bh.gpcs.view.utils.GlideLoaderUtil
import com.gyf.immersionbar.ImmersionBar

class MineFragment : BaseVisibleFragment<FragmentMineBinding, MineViewModel>(
    FragmentMineBinding::inflate,
    MineViewModel::class.java
) {
    companion object {
        /**
         * Shared across all instances. The next refreshUserInfo clears it and, once lazy load has
         * run, refreshes the pager one more time.
         */
        var refreshPending: Boolean = false
        /**
         * Shared across all instances. The next skipped lazy load clears it and rebuilds the pager
         * through setupViewPager.
         */
        var reloadPending: Boolean = false
    }

    override fun onInitLayout() {
        super.onInitLayout()
        // The header's top margin is the status bar height plus 8dp converted to pixels, so the
        // header sits below the status bar.
        val statusBarHeight: Int = ImmersionBar.getStatusBarHeight(this)
        //设置头部顶满屏幕
        binding.layoutUserInfo.setMarginTop(
            statusBarHeight + dpToPx(CoreApplication.application, 8f)
        )
    }

    /**
     * Login state seen at the last refresh. refreshUserInfo compares against it to catch a login
     * or logout that happened elsewhere.
     */
    private var lastLoginState = false
    /**
     * Stays UNINITIALIZED until onLazyLoad finishes, and this gates the pending refresh in
     * refreshUserInfo.
     */
    private var lifecycleState: LifecycleState = LifecycleState.UNINITIALIZED

    override fun onLazyLoad() {
        //执行lazyload方法
        refreshUserInfo(true)
        // Set only after the first refresh, so a refreshPending flag consumed during that call is
        // cleared without a second refresh; the forced refresh already covers it.
        lifecycleState = LifecycleState.INITIALIZED
    }

    /**
     * Built on first use, because it needs the activity and the binding.
     */
    private val presenter by lazy { this.createPresenter() }

    private fun createPresenter(): CollectionTabPagerHelper {
        return CollectionTabPagerHelper(requireActivity(), this@MineFragment.binding)
    }

    override fun initData() {
        // 设置按钮
        binding.ivSetting.setSingleClickListener({
            this.openSettings()
        })

        // 点击去登录
        binding.layoutLogin.setSingleClickListener({
            this.onLoginClick()
        })

        // 点击头像
        binding.ivHead.setSingleClickListener({
            this.onAvatarClick()
        })
    }

    private fun openSettings() {
        SettingActivity.start(this.requireContext())
    }

    private fun onLoginClick() {
        if (!CacheInfUtil.getInstance().isLoggedIn()) {//未登录状态跳转至登录页面
            LoginManager
                .getInstance()
                .setCallback(LoginResultListener(fragment = this))
                .startOneClickLogin()
        }
    }

    private fun onAvatarClick() {
        if (!CacheInfUtil.getInstance().isLoggedIn()) {//未登录状态跳转至登录页面
            LoginManager
                .getInstance()
                .setCallback(AvatarResultListener(fragment = this))
                .startOneClickLogin()
        }
        // Runs whether or not a login was just started. The preview opens only when a cached user
        // has a non-blank avatar.
        CacheInfUtil.getInstance().getUser()?.let { user: UserModel ->
            val avatar: String? = user.avatar
            if (!avatar.isNullOrBlank()) {
                // Opens the preview at position 0 of a one-item list.
                BigImageDialog(0, arrayListOf(avatar)).show(this, "BigImageDialog")
            }
        }
    }

    override fun initView(view: View) {
        updateUpgradeIcon()
        // Baseline for the change check in refreshUserInfo.
        lastLoginState = CacheInfUtil.getInstance().isLoggedIn()
    }

    override fun onLazyLoadSkipped(hiddenTime: Long) {
        super.onLazyLoadSkipped(hiddenTime)
        // 检查更新状态
        updateUpgradeIcon()
        //刷新下
        if (reloadPending) {
            reloadPending = false
            presenter.setupViewPager()
        }
        // Forces a pager refresh only when the fragment was hidden longer than 60000 ms. For
        // example, a 30000 ms absence updates the header but leaves the pager alone unless login
        // state changed.
        refreshUserInfo(hiddenTime > 60000L)

    }

    fun refreshUserInfo(isForce: Boolean) {
        val isLoggedIn: Boolean = CacheInfUtil.getInstance().isLoggedIn()
        if (isLoggedIn) {
            binding.ivArrow.setVisibleOrGone(isVisible = false)
            // A null user or null field falls back to an empty value built from a new
            // StringBuilder.
            val userInfo: UserModel? = CacheInfUtil.getInstance().getUser()
            // 加载图片
            GlideLoaderUtil.loadImage(
                requireContext(),
                userInfo?.avatar ?: kotlin.text.StringBuilder().toString(),
                binding.ivHead
            )
            binding.tvName.text = userInfo?.nickname ?: kotlin.text.StringBuilder().toString()
        } else {
            binding.ivArrow.setVisibleOrGone(isVisible = true)
            binding.tvName.text = "立即登录"
            binding.ivHead.setImageResource(R.mipmap.O)
        }
        // Refreshes every tab (index null) when forced or when login changed since the last call.
        // This check must run before lastLoginState is overwritten.
        if (isForce || lastLoginState != CacheInfUtil.getInstance().isLoggedIn()) {
            presenter.refreshFragment(index = null)
        }
        lastLoginState = CacheInfUtil.getInstance().isLoggedIn()
        // The flag is consumed on every call but only triggers a refresh after lazy load.
        // lastLoginState is re-read so the next call compares against the current state.
        if (refreshPending) {
            refreshPending = false
            if (lifecycleState == LifecycleState.INITIALIZED) {
                lastLoginState = CacheInfUtil.getInstance().isLoggedIn()
                presenter.refreshFragment(index = null)
            }
        }
    }


    private fun updateUpgradeIcon() {// 检查更新状态
        // Does nothing when no app config is cached, leaving the current icon in place.
        CacheInfUtil.getInstance().getAppConfig()?.let { config ->
            if (config.androidUpgradeSwitch == true && !config.androidLatestVersion.isNullOrBlank()) {
                // Strips the dots and parses the version as a number. For example, 1.0.1 becomes
                // 101, which passes the check, while 1.0.0 becomes 100 and shows icon I. A version
                // that fails to parse counts as 0.
                if ((config.androidLatestVersion?.replace(".", "")?.toIntOrNull() ?: 0) > 100) {
                    if (
                        MmkvUtil.getInstance().getBoolean(
                            StringBuilder().append("update_").append(config.androidLatestVersion)
                                .toString(), true
                        )
                    ) {
                        binding.ivSetting.setImageResource(R.mipmap.J)
                    } else {
                        binding.ivSetting.setImageResource(R.mipmap.I)
                    }
                } else {
                    binding.ivSetting.setImageResource(R.mipmap.I)

                }
            } else {
                binding.ivSetting.setImageResource(R.mipmap.I)
            }
        }
    }


    /**
     * Refreshes with force after a login started from the login row succeeds; other result codes
     * are ignored.
     */
    internal class LoginResultListener(fragment: MineFragment) : ResultCallback {
        val fragment: MineFragment

        init {
            this.fragment = fragment
        }

        override fun onResult(resultCode: Int, data: Any?) {
            if (resultCode == Activity.RESULT_OK) {
                fragment.refreshUserInfo(true)
            }
        }

    }

    /**
     * Handles results the same way as LoginResultListener, but is registered when login starts
     * from the avatar.
     */
    internal class AvatarResultListener(fragment: MineFragment) : ResultCallback {
        val fragment: MineFragment

        init {
            this.fragment = fragment
        }

        override fun onResult(resultCode: Int, data: Any?) {
            if (resultCode == Activity.RESULT_OK) {
                fragment.refreshUserInfo(true)
            }
        }

    }

}
