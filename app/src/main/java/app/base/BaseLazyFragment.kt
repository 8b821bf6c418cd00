/*
 * Base fragment that runs onLazyLoad once when its view is created, and onLazyLoadSkipped with the
 * paused time in ms each time it resumes after a pause. onCreated, onPause and onResume set the
 * flags that shouldLoad reads, and dispatchLazyLoad picks a callback only while shouldLoad holds.
 * A forever observer on the view model's loading events drives a shared loading dialog until
 * onDestroy removes it.
 */
package app.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.viewbinding.ViewBinding
import com.bh.gpcs.view.utils.LoadingDialogManager
import mvvm.BaseFragment
import mvvm.LoginViewModel

/**
 * 懒加载的 Fragment 基类。
 * 首次创建时触发 [onLazyLoad]，从后台返回时回调 [onLazyLoadSkipped]。
 */
abstract class BaseLazyFragment<VB : ViewBinding, VM : LoginViewModel>(
    inflaterBlock: (LayoutInflater, ViewGroup?, Boolean) -> VB,
    modelClass: Class<VM>
) : BaseFragment<VB, VM>(inflaterBlock, modelClass) {

    private var viewCreated = false
    private var pauseTime: Long = 0L
    private var paused = false

    fun shouldLoad() = viewCreated && !paused

    /**
     * Code 1000 shows the dialog only while shouldLoad holds and an activity is attached, and uses
     * the plain dialog when the message is blank. Code 1001 always dismisses, so a hide is not
     * lost while paused.
     */
    val messageLiveData = Observer<Pair<Int, String?>> { t ->
        when (t.first) {
            // 显示加载弹窗
            1000 -> {
                if (shouldLoad()) {
                    activity?.run {
                        if (t.second.isNullOrBlank()) {
                            LoadingDialogManager.getInstance().show(this)
                        } else {
                            LoadingDialogManager.getInstance()
                                .showWithMessage(this, t.second, false)
                        }
                    }
                }
            }

            // 关闭加载弹窗
            1001 -> LoadingDialogManager.getInstance().dismissDialog()
        }
    }

    override fun onCreated() {
        getViewModel().getLoadingEvent().observeForever(messageLiveData)
        viewCreated = true
    }

    override fun onDestroy() {
        super.onDestroy()
        paused = false
        viewCreated = false
        getViewModel().getLoadingEvent().removeObserver(messageLiveData)
    }

    override fun onPause() {
        super.onPause()
        paused = true
        pauseTime = System.currentTimeMillis()
    }

    override fun onResume() {
        super.onResume()
        // The first onResume after creation sees paused as false and does nothing, so only a
        // return from onPause counts. Example: paused at 5,000 ms and resumed at 7,200 ms gives
        // onLazyLoadSkipped(2200).
        if (paused) {
            paused = false
            dispatchLazyLoad(false, System.currentTimeMillis() - pauseTime)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
        // Runs after initView and before initData, and onLazyLoad fires only if onCreated has
        // already set viewCreated.
        dispatchLazyLoad(true, 0)
        initData()
    }

    abstract fun initView(containerView: View)

    abstract fun initData()

    abstract fun onLazyLoad()

    open fun onLazyLoadSkipped(skippedDuration: Long) = Unit

    private fun dispatchLazyLoad(isFirstLoad: Boolean, duration: Long) {
        if (!shouldLoad()) return
        if (isFirstLoad) {
            onLazyLoad()
        } else {
            onLazyLoadSkipped(duration)
        }
    }
}
