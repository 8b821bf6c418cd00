/*
 * Keeps the search history as SearchTransitionModel entries stored in MMKV as one JSON list under
 * a single key. The constructor reads the stored list into records. addKeyword edits the adapter's
 * own data list in place, sends the matching item notifications and then saves that list.
 * clearHistory empties records and the stored key, then reports success through the LiveData made
 * by getClearCallback.
 */
package app.search.transition

import app.base.BaseViewModel
import app.request.ApiResult
import app.request.RequestLiveData
import app.ui.MmkvUtil as MMKVUtil
import com.bh.gpcs.model.SearchTransitionModel
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class SearchTransitionViewModel : BaseViewModel() {

    companion object{
        /**
         * Cap on saved entries: a new keyword that arrives while 20 items are present first drops
         * the last item.
         */
        const val MAX_RECORDS = 20
    }
    var records: MutableList<SearchTransitionModel> = mutableListOf()

    init {
        records = loadHistory().toMutableList()
    }

    fun getClearCallback(): RequestLiveData<Any?> {
        return RequestLiveData{ result -> clearHistory(result) }
    }

    fun loadHistory(): List<SearchTransitionModel> {
        val json = MMKVUtil.getInstance().getString("key_search_record_list")
        // An empty string from storage means nothing was saved, so parsing is skipped.
        return if (json.isEmpty()) {
            emptyList()
        } else try {
            Gson()
                .fromJson<List<SearchTransitionModel>?>(
                    json,
                    object : TypeToken<List<SearchTransitionModel?>?>() {}.getType()
                ) ?: emptyList()
        } catch (e: Exception) {
            // Stored JSON that cannot be parsed falls back to an empty history instead of failing
            // construction.
            e.printStackTrace()
            emptyList()
        }
    }


    fun addKeyword(keyword: String, adapter: SearchTransitionAdapter) {
        val items = adapter.data
        // Scans from the end, so if the keyword occurs more than once the last match is taken. -1
        // means it was not found.
        val index = items.indices.reversed().firstOrNull { i ->
            keyword == items[i].title
        } ?: -1

        // Example: the list is [a, b, c] and the keyword is b, so the index is 1. b is removed and
        // put back at the head, giving [b, a, c]. A keyword already at index 0 changes nothing and
        // is not saved again.
        if (index != -1) {
            if (index == 0) return  // 已在头部，直接返回
            items.removeAt(index)
            adapter.notifyItemRemoved(index)
        } else if (items.size >= MAX_RECORDS) {
            val lastIndex = items.lastIndex
            items.removeLast()
            adapter.notifyItemRemoved(lastIndex)
        }

        // 添加到头部并通知刷新
        items.add(0, SearchTransitionModel(keyword))
        adapter.notifyItemInserted(0)
        // From here on, records is the same list object the adapter displays, so later edits to
        // either one show in both.
        records = adapter.data
        MMKVUtil.getInstance().putList("key_search_record_list", records)
    }


    fun clearHistory(liveData: RequestLiveData<Any?>) {
        records.clear()
        MMKVUtil.getInstance().remove("key_search_record_list")
        liveData.setValue(ApiResult.Success(""))
    }


}
