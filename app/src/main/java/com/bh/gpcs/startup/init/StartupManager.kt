/*
 * Runs app startup initializers: the manual entry points expand the requested classes into their
 * transitive dependencies, keep the manual ones that have not succeeded and are not running, and
 * order them dependencies-first with ties broken by priority. executeInitializers then runs each
 * one on the main thread or on a background pool. initializedComponents and runningLatches are
 * shared state guarded by lock. Per-class latches let background tasks wait for dependencies
 * started by the same call or an earlier one, and a final watcher task posts the result map to the
 * main thread.
 */
package com.bh.gpcs.startup.init

import android.app.Application
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.bh.annotation_compiler.BaseInitializer
import com.bh.annotation_compiler.ThreadMode
import com.bh.gpcs.CoreApplication
import java.util.LinkedList
import java.util.concurrent.CountDownLatch
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import com.bh.gpcs.startup.generated.AutoInitializeList
import com.bh.gpcs.startup.generated.ManualInitializeList

object StartupManager {

    // 使用LinkedHashSet保证初始化顺序
    private val initializedComponents = LinkedHashSet<Class<out BaseInitializer>>()
    // 正在执行的组件，每个组件完成时释放其latch
    private val runningLatches = HashMap<Class<out BaseInitializer>, CountDownLatch>()
    /**
     * Guards initializedComponents, runningLatches and each call's resultMap; the init entry
     * points, isInitialized and every task's bookkeeping synchronize on it.
     */
    private val lock = Any()
    // 主线程Handler
    private val mainHandler = Handler(Looper.getMainLooper())
    // 线程池，根据CPU核心数创建合适的线程数
    private val executorService = ThreadPoolExecutor(
        5,
        maxOf(5, Runtime.getRuntime().availableProcessors() + 1),
        60L, TimeUnit.SECONDS,
        LinkedBlockingQueue(),
        { r ->
            Thread(r, "Startup-Thread-${System.currentTimeMillis() % 1000}").apply {
                // Daemon threads do not keep the JVM alive on their own.
                isDaemon = true
            }
        }
    )

    /**
     * 初始化手动组件
     */
    fun initManualComponents(context: Context, callback: ((Map<Class<out BaseInitializer>, Boolean>) -> Unit)? = null) {
        synchronized(lock) {
            val initializers = ManualInitializeList.getInitializers()

            // 收集所有依赖项（包括间接依赖）
            val allDependencies = collectAllDependencies(initializers)

            // 筛选出手动初始化器
            val allInitializers = allDependencies.filter { it.isManual }
            // Classes whose create() returned true or that are still running are skipped, so an
            // initializer that failed runs again on the next call.
            val needInitializers = allInitializers.filterNot {
                initializedComponents.contains(it.javaClass) || runningLatches.containsKey(it.javaClass)
            }
            // May throw IllegalStateException on a dependency cycle, which leaves this method
            // before anything runs and without invoking the callback.
            val sortedInitializers = sortInitializers(needInitializers)

            // Runs while lock is held; MAIN initializers invoked from the main thread execute
            // right here, and an empty list calls the callback synchronously with an empty map.
            executeInitializers(context, sortedInitializers, callback)
        }
    }

    /**
     * 初始化手动指定组件
     */
    fun initManualComponents(context: Context, initializerClasses: List<Class<out BaseInitializer>>, callback: ((Map<Class<out BaseInitializer>, Boolean>) -> Unit)? = null) {
        // Same flow as the parameterless overload, but it starts from the given classes instead of
        // the generated manual list.
        synchronized(lock) {
            // 收集所有依赖项（包括间接依赖）
            val allDependencies = collectAllDependencies(initializerClasses)
            // 筛选出手动初始化器
            val allInitializers = allDependencies.filter { it.isManual }
            val needInitializers = allInitializers.filterNot {
                initializedComponents.contains(it.javaClass) || runningLatches.containsKey(it.javaClass)
            }
            val sortedInitializers = sortInitializers(needInitializers)

            executeInitializers(context, sortedInitializers, callback)
        }
    }

    /**
     * 收集所有依赖项（包括间接依赖）
     */
    private fun collectAllDependencies(initializers : List<Class<out BaseInitializer>>): List<BaseInitializer> {
        // The set is keyed by instance, so the any-check below is what limits it to one instance
        // per class.
        val allDependencies = mutableSetOf<BaseInitializer>()
        val toProcess = LinkedList<Class<out BaseInitializer>>().apply {
            addAll(initializers)
        }

        // Breadth-first walk: if A needs B and C, and B needs C, the queue goes [A] → [B, C] → [C,
        // C]; the second C is skipped, which yields A, B, C.
        while (toProcess.isNotEmpty()) {
            val currentInit = toProcess.poll()
            // one instance per class: shared dependencies and cycles are met only once
            if (allDependencies.any { it.javaClass == currentInit }) continue
            try {
                // Class.newInstance needs an accessible no-arg constructor; a class that fails
                // here is dropped, together with any dependencies reachable only through it.
                val instance = currentInit.newInstance()
                if (allDependencies.add(instance)) {
                    // 添加这个初始化器的依赖到处理队列
                    toProcess.addAll(instance.dependencies())
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // 如果无法实例化某个依赖项，继续处理其他项目
            }
        }

        return allDependencies.toList()
    }

    /**
     * 执行初始化器列表(核心逻辑)
     */
    private fun executeInitializers(context: Context, initializers: List<BaseInitializer>, callback: ((Map<Class<out BaseInitializer>, Boolean>) -> Unit)? = null) {
        // Returns before touching runningLatches, so the callback fires at once on the caller's
        // thread.
        if (initializers.isEmpty()) {
            callback?.invoke(mapOf())
            return
        }

        // Tasks on several threads write this map under lock; the callback receives a copy.
        val resultMap = mutableMapOf<Class<out BaseInitializer>, Boolean>()

        // 使用CountDownLatch等待所有初始化完成
        val countDownLatch = CountDownLatch(initializers.size)
        // 准备主线程任务队列
        val mainThreadTasks = mutableListOf<Runnable>()
        // Every latch is registered before any task is built, so depLatches below finds
        // dependencies from this batch whatever their list position, as well as ones still running
        // from an earlier call.
        initializers.forEach { runningLatches[it.javaClass] = CountDownLatch(1) }
        initializers.forEach { initializer ->
            val ownLatch = runningLatches.getValue(initializer.javaClass)
            // Dependencies missing from runningLatches, because they have finished or were never
            // scheduled, are not waited for.
            val depLatches = initializer.dependencies().mapNotNull { runningLatches[it] }
            val initTask = Runnable {
                try {
                    // 后台任务等待仍在执行的依赖完成
                    if (initializer.threadMode == ThreadMode.BACKGROUND) {
                        // MAIN tasks skip this wait, so the main thread is never blocked here;
                        // they rely only on the sorted order.
                        depLatches.forEach { it.await() }
                    }
                    val result = initializer.create()
                    synchronized(lock) {
                        if (result) {
                            // Only a true result marks the class as done; false or an exception
                            // leaves it eligible for a later call.
                            initializedComponents.add(initializer.javaClass)
                        }
                        resultMap[initializer.javaClass] = result
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    synchronized(lock) {
                        resultMap[initializer.javaClass] = false
                    }
                } finally {
                    synchronized(lock) {
                        // Removes the entry only if it still holds this task's latch, leaving any
                        // newer latch for the same class in place.
                        if (runningLatches[initializer.javaClass] === ownLatch) {
                            runningLatches.remove(initializer.javaClass)
                        }
                    }
                    // Released after the removal from runningLatches, so waiters and later calls
                    // see the class as no longer running; a failure releases its dependents too.
                    ownLatch.countDown()
                    countDownLatch.countDown()
                }
            }

            when (initializer.threadMode) {
                ThreadMode.MAIN -> {
                    // 检查是否已经在主线程
                    if (Looper.myLooper() == Looper.getMainLooper()) {
                        // Runs inline while the caller still holds lock; the task's own
                        // synchronized blocks re-enter it.
                        initTask.run()
                    } else {
                        // Deferred tasks keep the sorted order and run together in one posted
                        // message.
                        mainThreadTasks.add(initTask)
                    }
                }
                ThreadMode.BACKGROUND -> executorService.execute(initTask)
            }
        }

        // 执行主线程任务
        if (mainThreadTasks.isNotEmpty()) {
            mainHandler.post {
                mainThreadTasks.forEach { it.run() }
            }
        }

        // 可选：等待所有初始化完成(不阻塞当前线程)
        executorService.execute {
            try {
                countDownLatch.await()
                // 所有初始化完成
                mainHandler.post {
                    callback?.invoke(resultMap.toMap())
                }
            } catch (e: InterruptedException) {
                e.printStackTrace()
                // On interruption the callback still fires, with whatever results were recorded so
                // far.
                mainHandler.post {
                    callback?.invoke(resultMap.toMap())
                }
            }
        }
    }


    /**
     * 扫描自动初始化组件（通过APT生成的辅助类）
     */
    private fun scanAutoInitializers(): List<BaseInitializer> {
        // Unlike the manual path, this collects no dependencies and does not filter out classes
        // already initialized; a class that cannot be instantiated is skipped, and a failure of
        // the generated list yields no initializers.
        return try {
            AutoInitializeList.getInitializers().mapNotNull { clazz ->
                try {
                    clazz.newInstance()
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            emptyList()
        }
    }

    /**
     * 根据依赖关系排序初始化器
     */
    private fun sortInitializers(initializers: List<BaseInitializer>): List<BaseInitializer> {
        val sorted = mutableListOf<BaseInitializer>()
        val visitedInStack = mutableSetOf<Class<out BaseInitializer>>() // 当前递归栈中的节点
        val visitedInSorted = mutableSetOf<Class<out BaseInitializer>>() // 已经排序过的节点

        // 按优先级对初始化器进行排序
        val sortedByPriority = initializers.sortedBy { it.priority }
        // The walk visits only members of this map, so edges to classes outside the batch are
        // ignored.
        val pending: Map<Class<out BaseInitializer>, BaseInitializer> = initializers.associateBy { it.javaClass }

        // 按优先级顺序依次进行拓扑排序
        sortedByPriority.forEach { initializer ->
            dfs(
                visitedInStack,
                visitedInSorted,
                sorted,
                initializer,
                pending
            )
        }

        // Example: if A (priority 1) depends on B (priority 2), the walk starts at A and emits B,
        // then A; the later visit of B returns at once, giving [B, A].
        return sorted
    }

    /**
     * 深度优先搜索
     */
    private fun dfs(
        visitedInStack: MutableSet<Class<out BaseInitializer>>, // 当前递归栈
        visitedInSorted: MutableSet<Class<out BaseInitializer>>, // 已排序
        sorted: MutableList<BaseInitializer>,
        current: BaseInitializer,
        pending: Map<Class<out BaseInitializer>, BaseInitializer>
    ) {
        val currentClass = current.javaClass


        // 如果当前节点已经在递归栈中，说明有环
        if (currentClass in visitedInStack) {
            // Thrown when a dependency chain leads back to a class still on the recursion stack;
            // it propagates out of the public init methods.
            throw IllegalStateException("检测到循环依赖: ${currentClass.simpleName}")
        }

        // 如果当前节点已经排序过，直接返回
        if (currentClass in visitedInSorted) {
            return
        }

        // 标记为正在处理并加入递归栈
        visitedInStack.add(currentClass)

        // 递归处理依赖
        current.dependencies().forEach { depClass ->
            // only dependencies still to run: done and non-manual ones are not run again
            val depInstance = pending[depClass] ?: return@forEach
            dfs(visitedInStack, visitedInSorted, sorted, depInstance, pending)
        }

        // 从递归栈中移除
        visitedInStack.remove(currentClass)

        // 标记为已排序并加入结果
        visitedInSorted.add(currentClass)
        // Post-order append: every pending dependency is already in sorted before current is
        // added.
        sorted.add(current)
    }

    /**
     * 初始化自动加载的组件
     */
    fun initAutoComponents(context: Context) {
        synchronized(lock) {
            // Throws ClassCastException unless context is an Application.
            CoreApplication.attach(context as Application)
            val initializers = scanAutoInitializers()
            val sortedInitializers = sortInitializers(initializers)
            // No callback is passed, so results are only recorded; a success still makes
            // isInitialized true.
            executeInitializers(context, sortedInitializers)
        }
    }

    /**
     * 初始化单个手动指定的组件
     */
    fun initManualComponent(
        context: Context,
        initializerClass: Class<out BaseInitializer>,
        callback: ((Boolean) -> Unit)? = null
    ) {
        // The callback gets true only when this class ran in this call and its create() returned
        // true.
        initManualComponents(context, listOf(initializerClass)) { results ->
            callback?.invoke(results[initializerClass] == true)
        }
    }

    /**
     * 检查某个组件是否已初始化
     */
    fun isInitialized(initializerClass: Class<out BaseInitializer>): Boolean {
        synchronized(lock) {
            // True only after a create() call on that class returned true; running or failed
            // classes report false.
            return initializedComponents.contains(initializerClass)
        }
    }

    /**
     * 释放资源，关闭线程池
     */
    fun release() {
        // Tasks already queued still run; later execute calls on the pool are rejected with
        // RejectedExecutionException under the default policy.
        executorService.shutdown()
    }
}
