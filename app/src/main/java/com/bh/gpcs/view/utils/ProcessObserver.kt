/*
 * Tracks whether the process is in the foreground or background, and which Activity is current, in
 * companion fields that can be read without an instance. One instance, built through getInstance,
 * registers Activity lifecycle callbacks and a ProcessLifecycleOwner observer in its constructor.
 * Both of these call onEnterForeground and onEnterBackground independently. Those methods record
 * the state and a timestamp and then call the empty onStateChanged hook. On a return from the
 * background, the hook is skipped when the first UrlStack URL carries native_params JSON with
 * hideClipboardDialog set, and release undoes the registrations and clears the singleton.
 */
package com.bh.gpcs.view.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import app.extension.urlDecode
import app.ui.Logger
import app.ui.UriUtil
import app.ui.UrlStack
import com.bh.module_webview.model.H5UrlParamsModel
import com.google.gson.Gson
import kotlin.jvm.JvmStatic

/**
 * 进程观察器 - 使用 ActivityLifecycleCallbacks + ProcessLifecycleOwner
 */
@SuppressLint("StaticFieldLeak")
class ProcessObserver(private val application: Application) {

    companion object {
        /** 前台状态 */
        const val STATE_FOREGROUND = 0

        /** 后台状态 */
        const val STATE_BACKGROUND = 1

        /** 当前 Activity 实例 */
        @Volatile
        private var currentActivity: Activity? = null

        /** 当前应用状态 */
        @Volatile
        private var appState: Int = STATE_FOREGROUND

        /**
         * Callers can overwrite the tracked Activity directly; the callbacks also replace it on
         * every start and resume.
         */
        var currentActivityValue: Activity?
            get() = currentActivity
            set(value) {
                currentActivity = value
            }

        val state: Int
            get() = appState

        private fun stateNameOf(state: Int): String = when (state) {
            STATE_FOREGROUND -> "前台"
            STATE_BACKGROUND -> "后台"
            else -> "未知"
        }

        @Volatile
        private var INSTANCE: ProcessObserver? = null

        @JvmStatic
        fun getInstance(application: Application): ProcessObserver {
            // The volatile read skips the lock once the instance is set, and the second check
            // stops two threads from both building and registering observers; the application
            // passed on later calls is ignored.
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: ProcessObserver(application).also { INSTANCE = it }
            }
        }
    }

    /** 日志标签 */
    private val TAG = "ProcessObserver"

    /** 上一次状态变化时间 */
    private var lastChangeTime: Long = 0

    // ==================== 显式的 public 方法（Java 可调用） ====================

    /** 获取安全的 Activity（排除已销毁的） */
    @JvmName("getValidActivity")
    fun getValidActivity(): Activity? {
        val activity = currentActivity ?: return null
        // An Activity that is finishing or already destroyed is reported as null.
        return if (activity.isFinishing || activity.isDestroyed) null else activity
    }

    /** 判断应用是否在前台 */
    val isForeground: Boolean get() = appState == STATE_FOREGROUND

    /** 判断应用是否在后台 */
    val isBackground: Boolean get() = appState == STATE_BACKGROUND

    /** 应用状态变化时的回调方法（预留方法）*/
    fun onStateChanged(isForeground: Boolean) {}

    /** 生命周期观察者（监听进入退到后台） */
    private val lifecycleObserver = LifecycleEventObserver { _, event ->
        when (event) {
            Lifecycle.Event.ON_START -> onEnterForeground()
            Lifecycle.Event.ON_STOP -> onEnterBackground()
            else -> {}
        }
    }

    /** Activity 生命周期回调 */
    private val activityCallbacks = object : Application.ActivityLifecycleCallbacks {

        override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
            Logger.log(TAG, "Activity创建: ${activity.javaClass.simpleName}")
        }

        override fun onActivityStarted(activity: Activity) {
            Logger.log(TAG, "Activity启动: ${activity.javaClass.simpleName}")
            currentActivity = activity
            // 第一个 Activity 启动时触发进入前台
            if (activityCount++ == 0) onEnterForeground()
        }

        override fun onActivityResumed(activity: Activity) {
            currentActivity = activity
        }

        override fun onActivityPaused(activity: Activity) {}

        override fun onActivityStopped(activity: Activity) {
            // The pre-decrement marks background when the last started Activity stops (1 becomes
            // 0); currentActivity is cleared only if it still points to this Activity, so an
            // Activity started since then is kept.
            if (--activityCount == 0) onEnterBackground()
            if (currentActivity == activity) currentActivity = null
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

        override fun onActivityDestroyed(activity: Activity) {
            Logger.log(TAG, "Activity销毁: ${activity.javaClass.simpleName}")
            if (currentActivity == activity) currentActivity = null
        }
    }

    /**
     * This is declared before the init block, so it is already 0 when the callbacks are
     * registered.
     */
    private var activityCount = 0

    /** 初始化 */
    init {
        registerCallbacks()
    }

    /** 进入后台 */
    private fun onEnterBackground() {
        val previousState = appState
        appState = STATE_BACKGROUND
        Logger.log(TAG, "应用进入后台, 之前状态: ${stateNameOf(previousState)}")
        lastChangeTime = System.currentTimeMillis()
        onStateChanged(false)
    }

    /** 进入前台 */
    private fun onEnterForeground() {
        val previousState = appState
        appState = STATE_FOREGROUND
        Logger.log(TAG, "应用进入前台, 之前状态: ${stateNameOf(previousState)}")

        // 检测是否是热启动（从后台切到前台）
        if (lastChangeTime != 0L) {
            val stayTime = System.currentTimeMillis() - lastChangeTime
            Logger.log(TAG, "热启动, 后台停留时间: ${stayTime}ms")
            if (!shouldTrackWarmStart()) return
        }
        lastChangeTime = System.currentTimeMillis()
        onStateChanged(true)
    }

    /** 注册回调 */
    private fun registerCallbacks() {
        application.registerActivityLifecycleCallbacks(activityCallbacks)
        ProcessLifecycleOwner.get().lifecycle.addObserver(lifecycleObserver)
        Logger.log(TAG, "ProcessObserver初始化完成")
    }

    /** 释放资源 */
    fun release() {
        application.unregisterActivityLifecycleCallbacks(activityCallbacks)
        ProcessLifecycleOwner.get().lifecycle.removeObserver(lifecycleObserver)
        currentActivity = null
        // Clearing INSTANCE lets the next getInstance build and register a fresh observer;
        // appState keeps its last value.
        INSTANCE = null
        Logger.log(TAG, "ProcessObserver已释放")
    }

    /** 检测是否应该追踪热启动 */
    private fun shouldTrackWarmStart(): Boolean {
        // Only the first stacked URL is checked, and an empty stack counts as trackable.
        val s = UrlStack.urls.firstOrNull()
        if (s == null) return true
        return !isClipboardHidden(s)
    }

    /** 检测是否隐藏剪切板对话框 */
    private fun isClipboardHidden(url: String): Boolean {
        if (url.isBlank()) return false
        // Without a native_params query value, the URL is treated as not hiding the dialog.
        val nativeParams: String = UriUtil.getQueryParams(url)["native_params"] as String? ?: return false
        return try {
            // The value is URL-decoded and then parsed as JSON; a parse exception or a null result
            // or field yields false.
            val p: H5UrlParamsModel? = Gson().fromJson(nativeParams.urlDecode(), H5UrlParamsModel::class.java)
            p?.hideClipboardDialog ?: false
        } catch (e: Exception) {
            false
        }
    }
}
