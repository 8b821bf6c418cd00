/*
 * Prepares each fetched page of browse history against the rows already loaded before handing it
 * on. First it marks which entries start a new date group. Then it inserts empty placeholders so
 * each group starts on a fresh row of three. Last, it sets the label heights by the padded
 * positions. The steps must run in that order: padding reads showTimeLabel, and the heights use
 * indices that only exist after padding. listData is the list already shown, and its size serves
 * as the offset for every position check.
 */
package browsehistory

import app.base.BaseViewModel
import app.network.RequestManager
import app.request.RequestLiveData
import com.bh.gpcs.model.MyBrowseHistoryModel
import com.bh.gpcs.model.MyBrowseHistoryRequestModel
import com.bh.gpcs.model.ToggleFavoriteRequestModel
import com.framework.lib_network.remote.ListData

class BrowseHistoryViewModel : BaseViewModel() {
    fun fetchBrowseHistory(listData: List<MyBrowseHistoryModel>,model: MyBrowseHistoryRequestModel): RequestLiveData<ListData<MyBrowseHistoryModel>?> {
        return RequestManager.observeRequest(apiService.getBrowseHistory(model), this,processDataFn = {
           processListData(listData, it)
        })
    }

    private fun processListData(
        listData: List<MyBrowseHistoryModel>,
        it: ListData<MyBrowseHistoryModel>?
    ): ListData<MyBrowseHistoryModel>? {
        // A null or empty page goes back unchanged, with no labels, padding or heights.
        if (it?.list.isNullOrEmpty()){
            return it
        }
        // Starting from the last date label already shown means a page that continues that date
        // adds no new label.
        var LastTimeStr: String? = listData.findLast { it.showTimeLabel }?.browseTimeStr
        var curTimeStr: String = "";
        // Show a time label on the first item and wherever the date changes
        it?.list?.forEachIndexed { index, browseHistoryModel ->
            browseHistoryModel.setBrowseTimeStr()
            curTimeStr =  browseHistoryModel.browseTimeStr
            // Only the very first entry of the whole list is always labeled. After that, a label
            // appears where the date differs from the previous label. With a last shown label of A
            // and new dates A, A, B, the labels come out false, false, true.
            browseHistoryModel.showTimeLabel =
                listData.size+index == 0  || (curTimeStr != LastTimeStr)
            if (browseHistoryModel.showTimeLabel){
                LastTimeStr = curTimeStr
            }
        }
        it?.list?.let { list ->
            it.list = fillEmptySlots(list, listData.size)
        }

        applyTopHeights(
            listData,
            it!!
        )
        return it
    }


    /**
     * Label rows that fall within the first three overall positions get 12dp; all others get 28dp.
     */
    fun applyTopHeights(orginList: List<MyBrowseHistoryModel>, responseModel: ListData<MyBrowseHistoryModel>) {
        val list = responseModel.list!!
        var consumedNum = orginList.size
        if (list.size == 0) return
        val timeTag = list.mapIndexedNotNull { index, model ->
            if (model.showTimeLabel) index else null
        }.toSet()

        var lastTimeStr : String? = orginList.findLast { it.showTimeLabel }?.browseTimeStr
        val lastItemIndex = orginList.indexOfLast { it.showTimeLabel }

        val firstTime = lastTimeStr

        // New page continues the last date group of the existing list
        if (firstTime == list[0].browseTimeStr) {
            // This difference counts the entries shown after the last label. At 0 the label ends
            // the list, so new entries 0 and 1 can still fill its row. At 1, only entry 0 can.
            when (orginList.lastIndex - lastItemIndex){
                0 ->{
                    list[0].topHeight = if (consumedNum + 0 <= 2) 12f else 28f
                    if (list.size >1 && (lastTimeStr == list[1].browseTimeStr)){
                        list[1].topHeight = if (consumedNum + 1 <= 2) 12f else 28f
                    }
                }
                1 ->{
                    list[0].topHeight = if (consumedNum + 0 <= 2) 12f else 28f
                }
            }

        }

        for (index in list.indices) {
            val model = list[index]

            if (index in timeTag) {
                // Padding has already put every label at a position that is a multiple of three,
                // so the label and the next two entries form exactly one grid row.
                setRowTopHeight(list, index, if (consumedNum + index <= 2) 12f else 28f)
            }
        }
    }


    // Inserts empty items so that every date group starts on a new row of three
     fun fillEmptySlots(list: List<MyBrowseHistoryModel>, size: Int): ArrayList<MyBrowseHistoryModel> {
        val res = list.toMutableList()

        var i = 0
        while (i < res.size) {
            val h = res[i]

            if (h.showTimeLabel) {
                val groupStart = i

                // prevCount is the label's column in its row. With size 4 and a label at index 1,
                // (4 + 1) % 3 = 2, so one placeholder goes in. The label moves to index 2, which
                // is overall position 6, the start of a row.
                val prevCount = (size + groupStart) % 3

                if (prevCount != 0) {
                    val needEmpty = 3 - prevCount

                    repeat(needEmpty) {
                        res.add(
                            groupStart, MyBrowseHistoryModel(
                                emptyLayout = true
                            )
                        )
                    }
                    // This skips the inserted placeholders, and the i++ below then moves past the
                    // label itself.
                    i += needEmpty
                }
            }

            i++
        }

        return res as ArrayList<MyBrowseHistoryModel>
    }

     fun setRowTopHeight(newList: MutableList<MyBrowseHistoryModel>, startIndex: Int, value: Float) {
        // The loop stops at the end of the list, so a row cut short by the list end is only partly
        // set.
        for (i in 0 until 3) {
            val idx = startIndex + i
            if (idx < newList.size) {
                newList[idx].topHeight = value
            }
        }
    }
    fun toggleFavorite(toggleFavoriteRequestModel: ToggleFavoriteRequestModel): RequestLiveData<Any?> = RequestManager.observeRequest(apiService.toggleFavorite(toggleFavoriteRequestModel),this)
}
