/*
 * Shows a full-screen, undimmed dialog whose two options stand for the values 4 and 3, placed at
 * the bottom left by margins. While it is open, the anchor view fades to partial opacity. The
 * choice is held in selectedOption: initViews seeds it from initialOption, header and content taps
 * change it and close the dialog, and onDismiss reports it through method only when it differs
 * from the initial value. System bar styling is applied on start and applied again on dismiss.
 */
package app.popup

import android.app.Dialog
import android.content.DialogInterface
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.animation.AccelerateDecelerateInterpolator
import app.base.BaseViewModel
import app.extension.dpToPx
import app.extension.runDelay
import app.extension.setMargins
import app.extension.setSingleClickListener
import app.extension.setVisibleOrGone
import com.bh.gpcs.R
import app.ui.binding.RadioOptionsBinding
import com.bh.base.base.BaseVMDialog
import com.bh.gpcs.CoreApplication
import com.gyf.immersionbar.ImmersionBar
import java.util.Locale

/**
 * 热榜切换弹窗 DialogFragment
 */
class HotPopupDialog(
    /** 决定选项布局使用哪组边距 */
    private val isCompact: Boolean,
    private val initialOption: Int,
    /** 随弹窗显示/关闭做透明度动画的视图 */
    private val anchorView: View?,
    /** 弹窗关闭时若选项有变化，回调新选项（3 或 4） */
    private val method: (Int) -> Unit
) : BaseVMDialog<RadioOptionsBinding, BaseViewModel>(RadioOptionsBinding::inflate, BaseViewModel::class.java) {

    // For the framework, which re-creates a showing dialog through a no-argument constructor;
    // BaseVMDialog closes such a one.
    constructor() : this(false, 4, null, {})

    /**
     * Starts at 4 only until initViews copies initialOption into it.
     */
    private var selectedOption = 4

    override fun isDimDisabled(): Boolean = true
    override fun consumesBackKey(): Boolean = false
    override fun isCancelableOnTouchOutside(): Boolean = true
    override fun shouldApplySize(): Boolean = false
    override fun getWindowAnimations(): Int = R.style.DialogAnimation

    /**
     * Does nothing while the window is null. The window fills the screen with a transparent
     * background and no dim, so only the options block, placed by margins, is seen. It runs from
     * initViews and again after configuration changes.
     */
    private fun applyWindowLayout() {
        window?.let { win ->
            win.decorView.setPadding(0, 0, 0, 0)
            win.setBackgroundDrawableResource(android.R.color.transparent)
            win.setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT
            )
            win.attributes.gravity = Gravity.BOTTOM or Gravity.LEFT
            win.attributes.dimAmount = 0f
            win.clearFlags(
                WindowManager.LayoutParams.FLAG_DIM_BEHIND
            )
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        applyWindowLayout()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val d = super.onCreateDialog(savedInstanceState)
        // Feature requests must come before the window gets its content, so they are made here on
        // the new dialog; the no-limits flag lets the window extend beyond the screen, under the
        // system bars.
        d.window?.apply {
            setFlags(
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
            )
            requestFeature(Window.FEATURE_NO_TITLE)
        }
        return d
    }

    override fun initViews() {
        applyWindowLayout()
        // Compact uses 12 dp left and 106 dp bottom, otherwise 22 dp and 56 dp; the navigation bar
        // height is added to the bottom because the window reaches under that bar.
        if (isCompact) {
            binding?.optionsLayout?.let { layout ->
                layout.setMargins(
                    left = dpToPx(CoreApplication.getApplication(), 12f),
                    bottom = dpToPx(CoreApplication.getApplication(), 106f) + ImmersionBar.getNavigationBarHeight(requireContext())
                )
            }
        } else {
            binding?.optionsLayout?.let { layout ->
                layout.setMargins(
                    left = dpToPx(CoreApplication.getApplication(), 22f),
                    bottom = dpToPx(CoreApplication.getApplication(), 56f) + ImmersionBar.getNavigationBarHeight(requireContext())
                )
            }
        }
        // The anchor is made visible as the 300 ms fade to 0.2 alpha begins; onDismiss fades it to
        // 0 and hides it at the end.
        anchorView?.animate()
            ?.alpha(0.2f)
            ?.setDuration(300)
            ?.setInterpolator(AccelerateDecelerateInterpolator())
            ?.withStartAction { setVisibleOrGone(anchorView, true) }
            ?.start()
        selectedOption = initialOption
        // Values other than 3 and 4 leave both buttons as the layout defines them.
        when (initialOption) {
            4 -> {
                binding?.option1Button?.isChecked = true
                binding?.option2Button?.isChecked = false
            }
            3 -> {
                binding?.option1Button?.isChecked = false
                binding?.option2Button?.isChecked = true
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Reapplies bar styling to the activity alone once the dialog is gone.
        activity?.let { act ->
            ImmersionBar.with(act)
                .transparentStatusBar()
                .statusBarDarkFont(true)
                .navigationBarColorInt(0)
                .navigationBarDarkIcon(true)
                .init()
        }
        anchorView?.animate()
            ?.alpha(0f)
            ?.setDuration(300)
            ?.setInterpolator(AccelerateDecelerateInterpolator())
            ?.withEndAction { setVisibleOrGone(anchorView, false) }
            ?.start()
        // With an initial 4, tapping the content sets 3 and the callback gets 3; a footer tap or
        // an outside touch keeps the initial value, so nothing is reported.
        if (selectedOption != initialOption) {
            method.invoke(selectedOption)
        }
    }

    override fun onStart() {
        super.onStart()
        activity?.let { act ->
            if ("realme" == Build.BRAND?.lowercase(Locale.ROOT)) {
                dialog?.let { d ->
                    ImmersionBar.with(act, d)
                        .transparentStatusBar()
                        .statusBarDarkFont(true)
                        .navigationBarColorInt(0)
                        .navigationBarDarkIcon(true)
                        .init()
                }
            } else {
                ImmersionBar.with(act)
                    .transparentStatusBar()
                    .statusBarDarkFont(true)
                    .navigationBarColorInt(0)
                    .navigationBarDarkIcon(true)
                    .init()
            }
        }
    }

    override fun initData() {
        super.initData()
        // The footer closes the dialog without changing the selection.
        binding?.footerLayout?.setSingleClickListener { dismissAllowingStateLoss() }
        binding?.headerLayout?.setSingleClickListener {
            binding?.option1Button?.isChecked = true
            binding?.option2Button?.isChecked = false
            selectedOption = 4
            // The 150 ms delay lets the new checked state show before closing; the state-loss
            // variant avoids an exception if the host's state is already saved.
            runDelay(150L) { dismissAllowingStateLoss() }
        }
        binding?.contentLayout?.setSingleClickListener {
            binding?.option1Button?.isChecked = false
            binding?.option2Button?.isChecked = true
            selectedOption = 3
            runDelay(150L) { dismissAllowingStateLoss() }
        }
    }
}
