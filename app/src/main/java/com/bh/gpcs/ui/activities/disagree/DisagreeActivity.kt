/*
 * Holding screen for users who have not accepted the privacy policy: it shows a paged product
 * list, but tapping any item asks them to agree. Agreeing stores the consent flag in MMKV and runs
 * the manual startup components. It then opens MainActivity, going through one-click login first
 * if nobody is logged in. The presenter's refresh and load-more callbacks feed loadData, which
 * reports results back through the presenter's loader. Back needs two presses within two seconds
 * and then kills the app.
 */
package com.bh.gpcs.ui.activities.disagree

import account.ResultCallback
import android.view.LayoutInflater
import app.base.BaseVMActivity
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bh.gpcs.CoreApplication
import app.ui.binding.ActionBarRecyclerBinding as ActivityDisagreeBinding
import com.bh.gpcs.startup.init.StartupManager
import com.bh.gpcs.view.utils.CacheInfUtil
import com.bh.gpcs.view.utils.ToastUtil
import com.framework.lib_network.remote.ListData
import com.bh.gpcs.model.HomeListModel
import app.ui2.CommonDialog
import home.DisagreeViewModel
import home.HomeListAdapter
import home.HomeListPresenter
import app.login.LoginManager
import privacy.PrivacyDialog
import request.toObservable
import app.ui.AppUtil
import app.ui.MmkvUtil

@Route(path = "/home/DisagreeActivity")
class DisagreeActivity : BaseVMActivity<ActivityDisagreeBinding, DisagreeViewModel>(
    DisagreeInflater, DisagreeViewModel::class.java
) {
    /**
     * Time of the last back press that only showed the toast; zero until the first press.
     */
    private var lastBackPressedTime = 0L

    val listAdapter: HomeListAdapter by lazy { createAdapter() }

    val presenter: HomeListPresenter by lazy { createPresenter() }

    companion object {
        /**
         * 跳转导航器
         */
        fun navigate() {
            ARouter.getInstance().build("/${"home"}/${"DisagreeActivity"}").navigation()
        }
    }

    /**
     * onRefresh reloads from scratch through onAgreeClick, while onLoadMore loads without
     * releasing the loader through onDisagreeClick.
     */
    private fun createPresenter(): HomeListPresenter {
        return HomeListPresenter(
            binding, listAdapter,
            onRefresh = { onAgreeClick() },
            onLoadMore = { onDisagreeClick() },
        )
    }


    override fun onBackPressed() {
        val currentTime = System.currentTimeMillis()
        // Example: with 0 stored, a press at 10000 ms toasts and stores 10000. A press at 11500 ms
        // is 1500 ms later and kills the app, while one at 12500 ms would toast again.
        if (currentTime - lastBackPressedTime > 2000L) {
            ToastUtil.showShortToast("再按一次退出程序")
            lastBackPressedTime = currentTime
        } else {
            // 退出应用
            AppUtil.killApp(this)
        }
    }


    override fun initData() {
        loadData(true)
    }

    override fun initView() {
        super.initView()
        binding.actionBar.setOnBackClick {
            onBackPressed()
        }

        // Every item, whatever its position, opens the same consent reminder instead of the
        // product.
        listAdapter.setOnItemClickListener { adapter, view, position ->
            showUnagreeDialog()
        }
    }

    private fun showUnagreeDialog() {
        CommonDialog.Builder("提醒").setMessage("您未同意隐私协议，访问功能受限，去同意隐私协议？")
            .setPrimaryText("不同意").setSecondaryText("去同意").setSecondAction {
                showAgreeConfirm()
            }.show(this)
    }

    private fun showAgreeConfirm() {
        PrivacyDialog { agreed ->
            onAgreeResult(agreed)
        }.show(this)
    }

    private fun onAgreeResult(agreed: Boolean) {
        // Declining does nothing and leaves the user on this screen.
        if (agreed) {
            MmkvUtil.getInstance().putBoolean("key_agree_privacy_policy", true)
            // Navigation waits for the startup components' completion callback.
            initComponents {
                continueAfterAgree()
            }
        }
    }

    private fun continueAfterAgree() {
        checkPrivacyAndNavigate()
    }

    fun initComponents(function: () -> Unit) {
        StartupManager.initManualComponents(CoreApplication.application) {
            function()
        }
    }

    private fun goToMain() {
        navigateToMain()
    }


    override fun initWidgets() {
        super.initWidgets()
        binding.actionBar.setSystemBack(false)
        presenter.setup(this)
    }

    private fun onAgreeClick() {
        loadData(true)
    }

    private fun onDisagreeClick() {
        loadData(false)
    }

    /**
     * A true releaseLoad resets the loader and shows the loading dialog, while false only fetches.
     * The offset sent to fetchProducts is the presenter's current item count.
     */
    private fun loadData(releaseLoad: Boolean) {
        if (releaseLoad){
            presenter.releaseLoader()
        }
        viewModel.fetchProducts(presenter.getItemCount()).toObservable(this)
            .onStart { showLoading(releaseLoad) }
            .onNext { showProducts(it) }
            .onError { showError(it) }
            .onComplete { hideLoading() }.subscribe()
    }

    private fun showProducts(data: ListData<HomeListModel>?) {
        presenter.loader?.showData(data, "暂无商品")
    }

    private fun showError(it: String?) {
        // A null message falls back to a fixed busy-server text.
        val errorMessage = it ?: "服务器繁忙，请稍后再试"
        presenter.loader?.showError(errorMessage)
    }

    private fun hideLoading() {
        presenter.hideDialog()
    }

    private fun showLoading(releaseLoad: Boolean) {
        if (releaseLoad){
            presenter.showDialog()
        }
    }

    private fun createAdapter(): HomeListAdapter {
        return HomeListAdapter()
    }

    fun checkPrivacyAndNavigate() {
        if (CacheInfUtil.getInstance().isLoggedIn()) {
            navigateToMain()
        } else {
            // The callback ignores resultCode, so MainActivity opens as soon as login reports any
            // result.
            LoginManager.PROVIDER.getInstance()
                .setCallback(object : ResultCallback {
                    override fun onResult(resultCode: Int, result: Any?) {
                        goToMain()
                    }

                })
                .startOneClickLogin()
        }
    }

    fun navigateToMain() {
        ARouter.getInstance().build("/home/MainActivity").navigation(this)
        // Finishing removes this screen, so back from MainActivity does not return to it.
        finish()
    }
}

private object DisagreeInflater : (LayoutInflater) -> ActivityDisagreeBinding {
    override fun invoke(layoutInflater: LayoutInflater): ActivityDisagreeBinding {
        return ActivityDisagreeBinding.inflate(layoutInflater)
    }
}
