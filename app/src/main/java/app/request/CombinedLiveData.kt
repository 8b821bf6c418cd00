/*
 * Observes several RequestLiveData sources and emits one list of CombinedResult, ordered by source
 * index, once every source has reported a success or an error. Each slot starts empty and is
 * overwritten by its source's latest outcome.
 */
package app.request

import androidx.lifecycle.MediatorLiveData
import com.framework.lib_network.remote.CombinedResult

/**
 * 合并结果的 LiveData
 */
class CombinedLiveData(vararg val requests: RequestLiveData<*>) :
    MediatorLiveData<List<CombinedResult<*>>>() {

    val received = mutableMapOf<Int, Boolean>()
    val results = mutableListOf<CombinedResult<*>>()

    init {
        // 初始化状态
        for (i in requests.indices) {
            results.add(CombinedResult(i, null, null))
        }

        requests.forEachIndexed { index, request ->
            addSource(request) { result ->
                onResult(index, result)
            }
        }
    }

    private fun onResult(index: Int, result: ApiResult<*>) {
        if (result is ApiResult.Success) {
            results[index] = CombinedResult(index, result.data, null)
            markReceived(index)
        } else if (result is ApiResult.Error) {
            results[index] = CombinedResult(index, null, result.throwable.message)
            markReceived(index)
        }
    }

    fun markReceived(index: Int) {
        received[index] = true
        // received is keyed by index, so a repeat from one source is not counted twice. Once all
        // sources have arrived, each later result re-emits the whole list.
        if (received.size == requests.size) {
            value = results.toList()
        }
    }
}
