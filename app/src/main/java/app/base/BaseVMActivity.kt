/*
 * Base activity that sets up an immersive status bar, injects ARouter fields and shows or hides a
 * shared loading dialog from codes posted to the view model's loading event. dispatchTouchEvent
 * hides the soft keyboard when a vertical drag passes 50 px while the touch is outside the focused
 * EditText. A paused flag, set in onPause and cleared in onResume, keeps the show code from
 * opening the dialog while in the background. onDestroyed dismisses the dialog and removes the
 * observer that was registered in onCreated.
 */
package app.base

import android.os.Bundle
import android.os.IBinder
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.lifecycle.Observer
import androidx.viewbinding.ViewBinding
import com.alibaba.android.arouter.launcher.ARouter
import com.bh.gpcs.CoreApplication
import com.bh.gpcs.startup.init.StartupManager
import com.bh.gpcs.ui.activities.add_product.AddProductActivity
import com.bh.gpcs.ui.activities.settings.setting.SettingActivity
import com.bh.gpcs.view.utils.LoadingDialogManager
import com.gyf.immersionbar.ImmersionBar
import app.ui.mine.MineFragment
import ui.newproduct.NewProductFragment
import com.bh.gpcs.R
import mvvm.BaseActivity
import mvvm.LoginViewModel
import kotlin.math.abs

abstract class BaseVMActivity<VB : ViewBinding, VM : LoginViewModel>(
    inflaterBlock: (LayoutInflater) -> VB, modelClass: Class<VM>
) : BaseActivity<VB, VM>(inflaterBlock, modelClass) {

    /**
     * 沉浸式状态栏是否启用，默认true，子类可重写返回false来禁用
     */
    open fun isImmersionEnabled(): Boolean {
        return true
    }

    private var paused = false
    /**
     * Code 1000 opens the dialog unless paused, and uses the plain dialog when the message is
     * blank. Code 1001 dismisses regardless of paused.
     */
    val messageLiveData = Observer<Pair<Int, String?>> { t ->
        when (t.first) {
            // 显示加载弹窗
            1000 -> {
                if (!paused) {
                    if (t.second.isNullOrBlank()) {
                        LoadingDialogManager.getInstance().show(this)
                    } else {
                        LoadingDialogManager.getInstance()
                            .showWithMessage(this, t.second, false)
                    }
                }
            }

            // 关闭加载弹窗
            1001 -> LoadingDialogManager.getInstance().dismissDialog()
        }
    }

    //计算按下的触点
    private var touchDownY = 0f
    /**
     * Last ACTION_MOVE y, compared with touchDownY to measure the drag.
     */
    private var touchMoveY = 0f

    /**
     * Returns true only when focus is on an EditText and the touch lies outside its window bounds.
     * Any other focused view, or none, returns false and the keyboard stays. The comparisons are
     * strict, so a touch exactly on an edge counts as outside.
     */
    private fun isOutsideEditText(currentFocus: View?, ev: MotionEvent): Boolean {
        if (currentFocus != null && currentFocus is EditText) {
            val l = intArrayOf(0, 0)
            currentFocus.getLocationInWindow(l)
            val left = l[0]
            val top = l[1]
            val bottom = top + currentFocus.height
            val right = left + currentFocus.width
            if (ev.x > left && ev.x < right && ev.y > top && ev.y < bottom) {
                return false
            }
            return true
        }
        return false
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (ev != null && ev.action == MotionEvent.ACTION_DOWN) {
            this.touchDownY = ev.y
        }
        if (ev != null && ev.action == MotionEvent.ACTION_MOVE) {
            this.touchMoveY = ev.y
            // Example: down at y=100 and move to y=160 gives 60, which is past the threshold. A
            // move to y=140 gives 40 and is ignored.
            val distance = abs(this.touchMoveY - this.touchDownY)
            if (distance > 50) {
                val currentFocus = this@BaseVMActivity.currentFocus
                if (isOutsideEditText(currentFocus, ev)) {
                    hideKeyboard(currentFocus?.windowToken)
                }
            }
        }
        // The event always goes on to normal dispatch, because hiding the keyboard does not
        // consume it.
        return super.dispatchTouchEvent(ev)
    }

    override fun onCreated(savedInstanceState: Bundle?) {
        super.onCreated(savedInstanceState)
        // 初始化沉浸式状态栏
        if (isImmersionEnabled()) {
            val immersionBar = ImmersionBar.with(this, false)
            immersionBar.transparentStatusBar()
            immersionBar.statusBarDarkFont(true)
            immersionBar.navigationBarColor(R.color.nav_bar_background)
            immersionBar.navigationBarDarkIcon(true)
            immersionBar.init()
        }
        // If injection or registering the observer throws, the catch block reruns
        // StartupManager.initManualComponents and sets the refresh flags of the settings, mine,
        // new product and add product screens. In that case the loading observer stays
        // unregistered.
        try {
            ARouter.getInstance().inject(this)
            getViewModel().getLoadingEvent().observeForever(messageLiveData)
        } catch (e: Exception) {
            StartupManager.initManualComponents(CoreApplication.getInstance())
            SettingActivity.backToMain = true;
            MineFragment.reloadPending = true;
            NewProductFragment.pendingRefresh = true;
            AddProductActivity.setRefreshPending(true);
        }
    }

    override fun onDestroyed() {
        super.onDestroyed()
        // Dismissed here so that a dialog left open by this activity does not stay after it is
        // destroyed.
        LoadingDialogManager.getInstance().dismissDialog()
        getViewModel().getLoadingEvent().removeObserver(messageLiveData)
    }

    override fun onPause() {
        super.onPause()
        paused = true
    }

    override fun onResume() {
        super.onResume()
        if (paused) {
            paused = false
        }
    }

    /**
     * 隐藏软键盘
     */
    fun hideKeyboard(token: IBinder?) {
        // A null token, for example when nothing has focus, does nothing. A flag of 0 also hides a
        // keyboard that was shown with SHOW_FORCED.
        if (token != null) {
            val im = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            im.hideSoftInputFromWindow(token, 0)
        }
    }
}
