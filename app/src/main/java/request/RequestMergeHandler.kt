/*
 * Stores per-request callbacks keyed by position, then on execute observes a CombinedLiveData
 * built from all requests and dispatches each combined emission. Callers pass 1-based positions;
 * each add method subtracts one and validates the result before storing. The maps therefore hold
 * 0-based keys, which are matched against each CombinedResult's index. Setting a callback twice
 * for the same position replaces the earlier one. Every emission of the combined source reruns the
 * whole dispatch, ending with the all-complete callback.
 */
package request

import androidx.lifecycle.LifecycleOwner
import app.request.CombinedLiveData
import app.request.RequestLiveData
import com.framework.lib_network.remote.CombinedResult

/**
 * 多请求合并处理类
 *
 * 用于处理多个RequestLiveData结果的合并回调
 */
class RequestMergeHandler(
    private val owner: LifecycleOwner,
    private vararg val requests: RequestLiveData<*>
) {

    // 存储各个请求的成功回调
    private val successCallbacks = mutableMapOf<Int, (Any?) -> Unit>()

    // 存储各个请求的错误回调
    private val errorCallbacks = mutableMapOf<Int, (String?) -> Unit>()

    // 存储各个请求的完成回调
    private val completeCallbacks = mutableMapOf<Int, () -> Unit>()

    // 所有请求完成后的回调
    private var allCompleteCallback: (() -> Unit)? = null

    // 开始回调
    private var startCallback: (() -> Unit)? = null

    /**
     * 检查索引是否有效
     */
    private fun checkIndex(index: Int) {
        // The valid 0-based range is 0 until requests.size: with three requests, user index 3
        // becomes 2 and passes, while 0 becomes -1 and throws.
        if (index < 0 || index >= requests.size) {
            throw IllegalArgumentException("索引必须在1到${requests.size}之间（当前请求数量为${requests.size}）")
        }
    }

    /**
     * 添加成功回调
     *
     * @param index 请求索引（从1开始）
     * @param callback 成功回调函数，接收对应类型的数据
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> addSuccessCallback(index: Int, callback: (T) -> Unit): RequestMergeHandler {
        val actualIndex = index - 1
        checkIndex(actualIndex)

        // The cast to T is unchecked because of erased generics, so a mismatched type surfaces
        // only where the callback uses the value.
        successCallbacks[actualIndex] = { data: Any? ->
            val typedData = data as T
            callback(typedData)
        }
        return this
    }

    /**
     * 添加错误回调
     *
     * @param index 请求索引（从1开始）
     * @param callback 错误回调函数，接收错误信息
     */
    fun addErrorCallback(index: Int, callback: (String?) -> Unit): RequestMergeHandler {
        val actualIndex = index - 1
        checkIndex(actualIndex)
        errorCallbacks[actualIndex] = callback
        return this
    }

    /**
     * 添加单个请求完成回调
     *
     * @param index 请求索引（从1开始）
     * @param callback 完成回调函数
     */
    fun addCompleteCallback(index: Int, callback: () -> Unit): RequestMergeHandler {
        val actualIndex = index - 1
        checkIndex(actualIndex)
        completeCallbacks[actualIndex] = callback
        return this
    }

    /**
     * 添加所有请求完成后的回调
     */
    fun onAllComplete(callback: () -> Unit): RequestMergeHandler {
        allCompleteCallback = callback
        return this
    }

    /**
     * 添加开始回调
     */
    fun onStart(callback: () -> Unit): RequestMergeHandler {
        startCallback = callback
        return this
    }

    /**
     * For each result, a non-null error selects the error callback and otherwise the success
     * callback, and the complete callback runs after either one. Positions with no registered
     * callback are skipped. The all-complete callback runs once per emission after every result,
     * even for an empty list.
     */
    private fun dispatchResults(
        results: List<CombinedResult<*>>
    ) {
        results.forEach { result ->
            if (result.error != null) {
                // 处理错误
                errorCallbacks[result.index]?.invoke(result.error)
            } else {
                // 处理成功
                successCallbacks[result.index]?.invoke(result.data)
            }
            // 处理完成回调
            completeCallbacks[result.index]?.invoke()
        }

        // 执行所有请求完成后的回调
        allCompleteCallback?.invoke()
    }

    /**
     * 调用方用到的其他名字：onSuccess / onNext = addSuccessCallback，onError = addErrorCallback，
     * onEmpty / onComplete / onFinish(index) = addCompleteCallback，onFinally / onFinish / onAllFinish
     * = onAllComplete，start / launch = execute
     */
    fun <T> onSuccess(index: Int, callback: (T) -> Unit) = addSuccessCallback(index, callback)
    fun <T> onNext(index: Int, callback: (T) -> Unit) = addSuccessCallback(index, callback)
    fun onError(index: Int, callback: (String?) -> Unit) = addErrorCallback(index, callback)
    fun onEmpty(index: Int, callback: () -> Unit) = addCompleteCallback(index, callback)
    fun onComplete(index: Int, callback: () -> Unit) = addCompleteCallback(index, callback)
    fun onFinish(index: Int, callback: () -> Unit) = addCompleteCallback(index, callback)
    fun onFinally(callback: () -> Unit) = onAllComplete(callback)
    fun onFinish(callback: () -> Unit) = onAllComplete(callback)
    fun onAllFinish(callback: () -> Unit) = onAllComplete(callback)
    /**
     * These delegate to execute, which fires the start callback, then creates a new
     * CombinedLiveData and observes it with the owner; calling it twice adds a second observation,
     * so results dispatch twice.
     */
    fun start() = execute()
    fun launch() = execute()

    /**
     * 执行所有请求并处理结果
     */
    fun execute() {
        // 执行开始回调
        startCallback?.invoke()

        // 使用CombinedLiveData合并所有请求
        val combinedLiveData =
            CombinedLiveData(*requests)

        // 观察合并后的结果
        combinedLiveData.observe(owner) { results ->
            dispatchResults(results)
        }
    }
}
