/*
 * A five-tab bottom navigation bar with a sliding indicator view (binding.divider) under the
 * selected tab. A tab click goes to selectTab, which handles a repeat click on the selected tab
 * and login-gated tabs. It then calls switchToTab, which moves the indicator and swaps the old and
 * new tab looks, and finally tells the TabSelectionListener. selectedIndex keeps the old tab until
 * finishTabSwitch replaces it. tabWidth stays zero until the footer has been laid out.
 * animateSwitch carries the animation choice from selectTab into switchToTab. The host registers a
 * listener and can call setCurrentTab, setTabModify and refreshTab.
 */
package com.bh.gpcs.ui.activities.main

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import app.extension.setSingleClickListener
import app.extension.setVisibleOrGone
import app.login.LoginManager
import app.ui.binding.ProductItemBinding
import app.ui.binding.RelativeItemBinding
import account.ResultCallback
import com.bh.gpcs.R
import com.bh.gpcs.model.HomeBottomTabModel
import com.bh.gpcs.view.utils.CacheInfUtil
import com.bh.gpcs.view.utils.TextColorHelper
import interpolator.IndicatorInterpolator
import kotlin.jvm.JvmOverloads
import tab.MainTab

class MainBottomNavView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding: ProductItemBinding =
        ProductItemBinding.inflate(LayoutInflater.from(context), this, true)

    private var listener: TabSelectionListener? = null

    /**
     * During a switch this still holds the previous tab until finishTabSwitch runs, because
     * moveIndicator and finishTabSwitch both read it as the old position.
     */
    private var selectedIndex = MainTab.HOME.value      // 当前选中的 Tab 下标
    /**
     * Zero until the footer has a measured width, so moveIndicatorTo checks it before positioning
     * the indicator.
     */
    private var tabWidth = 0f              // 每个 Tab 的宽度
    /**
     * Set by selectTab, read by switchToTab, and reset to false by finishTabSwitch, so a later
     * switch started elsewhere is not animated.
     */
    private var animateSwitch = false

    /**
     * The list index matches tabViews. A loginType of 1 holds back the switch until login, and 2
     * starts a login after switching. Only the first tab has a nonzero modifyResImage, so only it
     * can show the back-to-top icon.
     */
    private val tabModels = listOf(
        HomeBottomTabModel("首页", normalImageUrl = R.mipmap.Z, selectImageUrl = R.mipmap.a0, normalColor = Color.parseColor("#666666"), selectColor = Color.parseColor("#222222"), isModify = false, modifyResImage = R.mipmap.b0, loginType = 0),
        HomeBottomTabModel("搜索", normalImageUrl = R.mipmap.g0, selectImageUrl = R.mipmap.h0, normalColor = Color.parseColor("#666666"), selectColor = Color.parseColor("#222222"), isModify = false, modifyResImage = 0, loginType = 0),
        HomeBottomTabModel("对比", normalImageUrl = R.mipmap.e0, selectImageUrl = R.mipmap.f0, normalColor = Color.parseColor("#666666"), selectColor = Color.parseColor("#222222"), isModify = false, modifyResImage = 0, loginType = 1),
        HomeBottomTabModel("新品", normalImageUrl = R.mipmap.i0, selectImageUrl = R.mipmap.j0, normalColor = Color.parseColor("#666666"), selectColor = Color.parseColor("#222222"), isModify = false, modifyResImage = 0, loginType = 0),
        HomeBottomTabModel("我的", normalImageUrl = R.mipmap.c0, selectImageUrl = R.mipmap.d0, normalColor = Color.parseColor("#666666"), selectColor = Color.parseColor("#222222"), isModify = false, modifyResImage = 0, loginType = 2)
    )

    /**
     * The position in this list is the tab index, so index 1 is itemFive and index 4 is itemTwo.
     */
    private val tabViews = listOf(
        binding.itemOne,
        binding.itemFive,
        binding.itemFour,
        binding.itemThree,
        binding.itemTwo
    )

    interface TabSelectionListener {
        fun onTabSelected(index: Int)            // 点击了一个 Tab
        fun onTabReselected(index: Int)          // 点击的 Tab 已经是当前选中项
        fun onGoBackToTop(index: Int)            // 点击 Tab 的返回到顶部图标
    }

    init {
        setupClickListeners()

        // The footer width is zero before layout, so the width calculation waits for a posted run.
        binding.footer.post {
            initTabWidth()
        }
    }

    private fun initTabWidth() {
        // A footer 1080 px wide with five tabs gives 216 px per tab.
        tabWidth = binding.footer.width * (1f / tabViews.size)
        moveIndicatorTo(selectedIndex, false)
    }



    private fun onTabClickSelected(index: Int, tabModel: HomeBottomTabModel) {
        selectedIndex = index
        // The login is started, but the listener is still told about the selection whatever the
        // login result, because the callback is empty.
        if (tabModel.loginType == 2 && !CacheInfUtil.getInstance().isLoggedIn()) {
            LoginManager.getInstance().setCallback(object : ResultCallback {
                override fun onResult(code: Int, token: Any?) {
                }
            }).startOneClickLogin()
        }
        listener?.onTabSelected(index)
    }

    private fun setupClickListeners() {
        tabViews.forEachIndexed { index, tab ->
            tab.root.setSingleClickListener {
                onTabClick(index)
            }

            tab.ivGoBackToTop.setSingleClickListener {
                onGoBackToTopClick(index)
            }
        }
    }


    fun selectTab(index: Int, animated: Boolean) {
        if (selectedIndex == index) {
            // 查找标题显示为选中颜色的 Tab，没有则直接返回
            val selectTabIndex = tabViews.withIndex().findLast {
                TextColorHelper.matchesTextColor(it.value.tvTitle, "#222222")
            }?: return

            if (selectTabIndex.index == selectedIndex) {
                // 用户重复点击当前Tab，通知外部处理，不进行切换。
                listener?.onTabReselected(index)
                return
            } else {
                // 显示为选中的 Tab 与记录的下标不一致，先同步下标，再走点击逻辑。
                selectedIndex = selectTabIndex.index
            }
        }



        animateSwitch = animated
        val tabItem = tabModels[index]
        // For a logged-out user the switch waits. Only a result code of -1 switches, with
        // animation, and then the listener is called directly instead of through
        // onTabClickSelected. Any other result leaves the current tab in place.
        if (tabItem.loginType == 1 && !CacheInfUtil.getInstance().isLoggedIn()) {

            LoginManager.getInstance().setCallback(object : ResultCallback {
                override fun onResult(code: Int, token: Any?) {
                    if (code == -1) {
                        animateSwitch = true
                        switchToTab(index) {

                            listener?.onTabSelected(index)
                        }
                    }
                }
            }).startOneClickLogin();
            return
        }

        // This runs after the rebinding, when selectedIndex already holds the new index.
        switchToTab(index) {
            onTabClickSelected(index, tabItem)
        }
    }

    private fun onTabClick(index: Int) {
        selectTab(index, true)
    }

    private fun onGoBackToTopClick(index: Int) {
        listener?.onGoBackToTop(index)
    }

    fun moveIndicatorTo(index: Int, animate: Boolean, callback: (() -> Unit)? = null) {
        if (tabWidth <= 0f) {
            // tabWidth 未初始化，在布局完成后再执行
            binding.footer.post {
                tabWidth = binding.footer.width * (1f / tabViews.size)
                moveIndicator(index, animate, callback)
            }
        } else {
            // tabWidth 已经初始化，直接执行
            moveIndicator(index, animate, callback)
        }
    }

    private fun moveIndicator(index: Int, animate: Boolean, callback: (() -> Unit)? = null) {
        // With 216 px per tab, index 3 gives x = 648.
        val targetX = index * tabWidth
        var duration = 300L // 默认的动画持续时间
        // selectedIndex is still the old tab here. A move from 0 to 3 gives a difference of 3 and
        // 400 ms, and a difference of 0 keeps 300 ms.
        val difference = Math.abs(selectedIndex - index)
        if (difference in 1..4) {
            // 当 difference 为 1 到 4 时，动画持续时间依次增加 50 毫秒
            duration = 300L + (difference - 1) * 50L
        }

        if (tabWidth > 0 && animate) {
            binding.divider.post {
                // tabWidth 已经初始化，可以进行动画
                val animator = ObjectAnimator.ofFloat(binding.divider, "x", targetX)
                animator.duration = duration
                animator.interpolator = IndicatorInterpolator()
                animator.cancel()
                animator.addListener(object : AnimatorListenerAdapter() {
                    // The callback fires when the slide starts, so the tabs are rebound while the
                    // indicator is still moving.
                    override fun onAnimationStart(animation: Animator) {
                        super.onAnimationStart(animation)
                        callback?.invoke()
                    }
                })
                animator.start()

            }
        } else {
            // Without animation, the position jumps and the callback runs at once, on the same
            // call.
            binding.divider.x = targetX
            // 直接更新位置
            callback?.invoke()
        }
    }


    fun setOnTabSelectedListener(
        listener: TabSelectionListener
    ): MainBottomNavView {
        this.listener = listener
        return this
    }


    fun setTabModify(index: Int, animated: Boolean, modify: Boolean) {
        // Any index of 5 or more falls back to the first tab.
        val updateIndex = if (index >= tabModels.size) 0 else index
        val modifyTabModel = tabModels[updateIndex]

        modifyTabModel.isModify = modify;

        // 无动画，立即更新
        if (!animated) {
            // For the selected tab this only rebinds it, showing the icon. For any other tab it
            // runs a full switch, moving the indicator.
            switchToTab(updateIndex)
        }
    }

    /**
     * A null position means tab 0. All tabs are rebound and the listener is notified even if the
     * index has not changed.
     */
    fun setCurrentTab(position: Int? = 0) {
        selectedIndex = position ?: 0

        moveIndicatorTo(selectedIndex, false)


        tabModels.forEachIndexed { index, tabModel ->
            if (selectedIndex == index) {
                bindSelectedTab(tabViews[index], tabModel)
            } else {
                bindNormalTab(tabViews[index], tabModel)
            }
        }
        listener?.onTabSelected(selectedIndex)
    }

    fun refreshTab(index: Int) {
        if (index >= tabViews.size) return

        // This clears the flag and applies the normal look, whether or not the tab is the selected
        // one.
        tabModels[index].isModify = false

        bindNormalTab(tabViews[index], tabModels[index])

    }


    private fun bindNormalTab(
        currentTab: RelativeItemBinding,
        tabModel: HomeBottomTabModel
    ) {
        currentTab.layoutTab.setVisibleOrGone(true)
        currentTab.ivGoBackToTop.setVisibleOrGone(false)
        currentTab.tvTitle.text = tabModel.title
        currentTab.tvTitle.setTextColor(tabModel.normalColor)
        // Only an Int resource id is applied. Any other value leaves the previous image.
        when (val normalImage = tabModel.normalImageUrl) {
            is Int -> currentTab.imageSecond.setImageResource(normalImage)
        }
    }

    private fun bindSelectedTab(
        currentTab: RelativeItemBinding,
        tabModel: HomeBottomTabModel
    ) {
        // The back-to-top icon replaces the title block. Its own click handler sends
        // onGoBackToTop.
        if (tabModel.isModify && tabModel.modifyResImage > 0) {
            currentTab.layoutTab.setVisibleOrGone(false)
            currentTab.ivGoBackToTop.setVisibleOrGone(true)
            currentTab.ivGoBackToTop.setImageResource(tabModel.modifyResImage)
        } else {
            currentTab.layoutTab.setVisibleOrGone(true)
            currentTab.ivGoBackToTop.setVisibleOrGone(false)
            currentTab.tvTitle.text = tabModel.title
            currentTab.tvTitle.setTextColor(tabModel.selectColor)
            when (val selectImage = tabModel.selectImageUrl) {
                is Int -> currentTab.imageSecond.setImageResource(selectImage)
            }
        }

    }

    private fun switchToTab(index: Int, callback: (() -> Unit)? = null) {
        val currentTab = tabViews[index]
        val tabModel = tabModels[index]

        // For the same tab, the indicator is not moved and the callback runs at once.
        if (selectedIndex == index) {
            bindSelectedTab(currentTab, tabModel)
            callback?.invoke()
            return
        }

        // The callback runs after an instant move or when the animation starts.
        moveIndicatorTo(index, animateSwitch) {

            deselectPreviousTab(index, tabModel, callback)
        }
    }


    private fun deselectPreviousTab(index: Int, tabItem: HomeBottomTabModel, callback: (() -> Unit)?) {
        // Posting to the tab root moves the rebinding to a later turn of the main-thread queue.
        tabViews[index].root.post {
            finishTabSwitch(index, tabItem, callback)
        }
    }

    private fun finishTabSwitch(index: Int, tabItem:  HomeBottomTabModel, callback: (() -> Unit)?) {
        // selectedIndex still points at the previous tab here, so that tab is reset before the
        // index is updated.
        val selectedTab = tabViews[selectedIndex]
        val tabModel = tabModels[selectedIndex]
        bindNormalTab(selectedTab, tabModel)
        selectedIndex = index

        bindSelectedTab(tabViews[index], tabItem)

        animateSwitch = false

        callback?.invoke()
    }
}
