/*
 * A DialogFragment base that inflates a view binding, sizes and dims its window from overridable
 * hooks, and takes a view model scoped to the host activity before it calls initViews and then
 * initData. showDialog accepts an activity or a fragment as host. If that host's fragment manager
 * has already saved its state, the request is stored, and a lifecycle observer replays it on the
 * host's next resume. onDismiss detaches that observer from a host whose show was deferred. onStop
 * turns window animations off, and onResume turns them back on after a delay.
 */
package com.bh.base.base

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.bh.gpcs.R
import app.ui.Logger
import app.ui.ScreenUtils
import mvvm.LoginViewModel

abstract class BaseVMDialog<Binding : ViewBinding, ViewModel : LoginViewModel>(
    private val inflaterBlock: (LayoutInflater) -> Binding,
    private val modelClass: Class<ViewModel>
) : DialogFragment() {

    var binding: Binding? = null
    val mBinding get() = binding
    var viewModel: ViewModel? = null
    var window: Window? = null

    /**
     * True between onStop and the next onResume, so onResume knows to restore window animations
     * only after a stop.
     */
    private var stopped = false

    // Set when the host's state was already saved; the dialog is shown once the host resumes
    private var pendingShow = false
    /**
     * Holds the FragmentActivity or Fragment given to showDialog, so the replay runs through the
     * same type checks.
     */
    private var pendingManager: Any? = null
    private var pendingTag: String? = ""

    open fun getThemeResId(): Int = 0
    open fun getGravity(): Int = Gravity.CENTER
    open fun getWindowAnimations(): Int = 0
    open fun isCancelableOnTouchOutside(): Boolean = false
    open fun getDimAmount(): Float = 0.3f
    /**
     * The first entry is the width and the second the height, as fractions of the screen; 0 gives
     * wrap content and 1 gives match parent. For example, listOf(0.8f, 0f) on a 1080-pixel-wide
     * screen gives a width of 864 and a wrap-content height.
     */
    open fun getSizeRatios(): List<Float> = listOf(1f, 1f)
    open fun isDimDisabled(): Boolean = false
    open fun shouldApplySize(): Boolean = true

    open fun consumesBackKey(): Boolean = true
    abstract fun initViews()
    open fun initData() {}

    open fun onDialogShown() {}
    private var observer = object : DefaultLifecycleObserver {
        override fun onResume(owner: LifecycleOwner) {
            super.onResume(owner)
            if (pendingShow) {
                pendingManager?.let {
                    // On resume the manager's state is no longer saved, so this call reaches
                    // commitShow; pendingShow is then cleared so the replay happens once.
                    showDialog(it, pendingTag)
                }
                pendingShow = false
            }
        }
    }

    @SuppressLint("UseRequireInsteadOfGet")
    fun showDialog(manager: Any, tag: String? = "") {
        when (manager) {
            is FragmentActivity -> {
                // Removing before adding keeps repeated showDialog calls from registering the
                // observer more than once.
                manager.lifecycle.removeObserver(observer)
                manager.lifecycle.addObserver(observer)
                if (manager.supportFragmentManager.isStateSaved) {
                    pendingManager = manager
                    pendingTag = tag
                    pendingShow = true
                } else {
                    commitShow(manager.supportFragmentManager, tag)
                }
            }

            is Fragment -> {
                manager.lifecycle.removeObserver(observer)
                manager.lifecycle.addObserver(observer)
                // If the host fragment has no manager, the request is dropped without a log.
                val fm = manager.fragmentManager
                if (fm != null) {
                    if (fm.isStateSaved) {
                        pendingManager = manager
                        pendingTag = tag
                        pendingShow = true
                    } else {
                        commitShow(fm, tag)
                    }
                }
            }

            else -> {
                Logger.log("not is FragmentManager")
            }
        }
    }

    fun show(host: Any) = showDialog(host)

    private fun commitShow(manager: FragmentManager, tag: String? = "") {
        try {
            // Removes any earlier attachment of this same instance before adding it again. A null
            // or blank tag is replaced by the current time in milliseconds, and any exception is
            // printed, so that show simply does not happen.
            manager.beginTransaction().remove(this).commit()
            super.show(
                manager,
                if (tag.isNullOrBlank()) System.currentTimeMillis().toString() else tag
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A hook value of 0 means the subclass gives no theme, so the app's dialog theme is used.
        if (getThemeResId() != 0) {
            setStyle(STYLE_NORMAL, getThemeResId())
        } else {
            setStyle(STYLE_NORMAL, R.style.AppDialogTheme)
        }
        // A dialog that the framework re-creates (rotation, process restored) comes back without
        // what its caller handed to it: it closes, and the user's next step shows a new one.
        if (savedInstanceState != null) dismissAllowingStateLoss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The binding is kept across view re-creation, so the size is applied only on the first
        // inflation.
        if (binding == null) {
            binding = inflaterBlock(layoutInflater)
            if (shouldApplySize()) {
                val ratios = getSizeRatios()

                // Missing ratios default to 1 (match parent); entries past the second are ignored.
                if (ratios.size >= 2) {
                    applySize(ratios[0], ratios[1])
                } else if (ratios.size == 1) {
                    applySize(ratios[0], 1f)
                } else {
                    applySize(1f, 1f)
                }
            }
        }
        return binding?.root
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (pendingManager != null) {
            if (pendingManager is FragmentActivity)
                (pendingManager as? FragmentActivity)?.lifecycle?.removeObserver(observer)
            else if (pendingManager is Fragment)
                (pendingManager as? Fragment)?.lifecycle?.removeObserver(observer)
        }

    }

    override fun onResume() {
        super.onResume()
        if (stopped) {
            stopped = false
            // The 2000 ms delay keeps the dialog from playing its enter animation while it
            // reappears after a stop.
            binding?.root?.postDelayed({
                if (getWindowAnimations() != 0) {
                    dialog?.window?.setWindowAnimations(getWindowAnimations())
                }
            }, 2000)
        }
    }

    override fun onStop() {
        super.onStop()
        stopped = true
        // Clears window animations so that returning to the screen does not animate the dialog.
        dialog?.window?.setWindowAnimations(-1)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoped to the activity, so the dialog shares the same instance of modelClass with the
        // activity and its other fragments.
        viewModel = ViewModelProvider(requireActivity()).get(modelClass)
        dialog?.apply {
            this@BaseVMDialog.window = window
            setCanceledOnTouchOutside(isCancelableOnTouchOutside())
            setOnKeyListener(::onDialogKey)
            if (getWindowAnimations() != 0) {
                this@BaseVMDialog.window?.setWindowAnimations(getWindowAnimations())
            }
            // Pan mode shifts the window rather than resizing it when the soft keyboard opens.
            this@BaseVMDialog.window?.attributes?.softInputMode =
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
            setOnShowListener { onDialogShown() }
        }
        initViews()
        initData()
    }

    private fun applySize(widthRatio: Float, heightRatio: Float) {
        dialog?.window?.apply {
            decorView.setPadding(0, 0, 0, 0)
            val params = attributes
            params.gravity = getGravity()

            // Exact float matches pick the special sizes; any other ratio is multiplied by the
            // screen size and truncated.
            params.width = when (widthRatio) {
                0f -> WindowManager.LayoutParams.WRAP_CONTENT
                1f -> WindowManager.LayoutParams.MATCH_PARENT
                else -> (ScreenUtils.getScreenWidth(context) * widthRatio).toInt()
            }
            params.height = when (heightRatio) {
                0f -> WindowManager.LayoutParams.WRAP_CONTENT
                1f -> WindowManager.LayoutParams.MATCH_PARENT
                else -> (ScreenUtils.getScreenHeight(context) * heightRatio).toInt()
            }
            attributes = params

            setBackgroundDrawableResource(android.R.color.transparent)
            attributes.dimAmount = getDimAmount()
            if (isDimDisabled()) {
                clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            } else {
                addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            }
        }
    }

    /**
     * 监听back键
     * */
    private fun onDialogKey(
        dialogInterface: DialogInterface,
        keyCode: Int,
        event: KeyEvent?
    ): Boolean {
        // Only the back key's down event is routed to consumesBackKey; with the default of true,
        // the press is consumed and the dialog stays open.
        return if (keyCode == KeyEvent.KEYCODE_BACK && event != null && event.action == KeyEvent.ACTION_DOWN) {
            consumesBackKey()
        } else false
    }

    companion object {
        /**
         * Passes no tag, so commitShow tags the dialog with the current time.
         */
        fun show(dialog: BaseVMDialog<*, *>, host: Any) = dialog.showDialog(host)
    }
}
