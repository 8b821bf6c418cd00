/*
 * Base fragment that tracks visibility as well as pause state. onLazyLoad runs once when the view
 * is created. onLazyLoadSkipped runs with the elapsed ms when the fragment resumes after a pause
 * or is shown again after being hidden. shouldLoad requires the view to exist, the fragment not to
 * be paused and to be visible, and dispatchLazyLoad checks it before either callback. A forever
 * observer on the view model's loading events drives a shared dialog until onDestroy removes it.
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
 * 通用可见性与懒加载处理的 Fragment 基类。
 * 首次创建时触发 [onLazyLoad]，在 [onResume] 以及 [onHiddenChanged] 重新可见时回调 [onLazyLoadSkipped]。
 */
abstract class BaseVisibleFragment<VB : ViewBinding, VM : LoginViewModel>(
    bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> VB,
    viewModelClass: Class<VM>
) : BaseFragment<VB, VM>(bindingInflater, viewModelClass) {

    private var viewCreated = false
    private var pauseTime: Long = 0L
    private var hiddenChangeTime: Long = 0L
    private var paused = false
    private var visibleToUser = false

    /**
     * All three flags must hold. For example, a resume while hidden dispatches nothing because
     * visibleToUser is false.
     */
    fun shouldLoad(): Boolean = viewCreated && !paused && visibleToUser

    val messageLiveData = Observer<Pair<Int, String?>> { t ->
        when (t.first) {
            // 显示加载弹窗
            1000 -> {
                // The dialog is shown only while the fragment is also visible, and dismiss code
                // 1001 always runs.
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
        visibleToUser = true
    }

    override fun onDestroy() {
        super.onDestroy()
        paused = false
        viewCreated = false
        visibleToUser = false
        getViewModel().getLoadingEvent().removeObserver(messageLiveData)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Set before dispatching so that shouldLoad sees the new visibility.
        visibleToUser = !hidden
        if (!hidden) {
            // Example: hidden at 10,000 ms and shown at 13,500 ms passes 3500.
            dispatchLazyLoad(false, System.currentTimeMillis() - hiddenChangeTime)
        } else {
            hiddenChangeTime = System.currentTimeMillis()
        }
    }

    override fun onPause() {
        super.onPause()
        paused = true
        pauseTime = System.currentTimeMillis()
    }

    override fun onResume() {
        super.onResume()
        if (paused) {
            paused = false
            dispatchLazyLoad(false, System.currentTimeMillis() - pauseTime)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
        dispatchLazyLoad(true, 0)
        initData()
    }

    abstract fun initView(containerView: View)

    abstract fun initData()

    abstract fun onLazyLoad()

    /**
     * By default, hands the duration to onVisible.
     */
    open fun onLazyLoadSkipped(skippedDuration: Long) = onVisible(skippedDuration)

    fun dispatchLazyLoad(isFirstLoad: Boolean, duration: Long) {
        if (!shouldLoad()) return
        if (isFirstLoad) {
            onLazyLoad()
        } else {
            onLazyLoadSkipped(duration)
        }
    }
}
