/*
 * Derives display fields for a released item from its releaseDate. setCustomFields reads the
 * previous item's yearStr and isToday, so items should be processed in list order, since those
 * fields are set only by that item's own call.
 */
package com.bh.gpcs.model

import app.ui.DateTimeUtils

data class AlreadyModel(

    var itemId: String? = "",

    var itemMainPic: String? = "",

    var itemTitle: String? = "",

    var price: Long? = 0,

    var itemDetailUrl: String? = "",

    var priceType: Int? = 0,

    var releaseDate: Long? = 0,


    var dateStr: String = "",
    var yearStr: String = "",
    var isShowYear: Boolean = false,
    var isToday: Boolean = false,

    var isShowTodayTag: Boolean = false
 ) {

    /**
     * releaseDate is read as seconds and scaled to milliseconds; null counts as 0.
     */
    private fun browseTimeToday() = DateTimeUtils.isToday((releaseDate ?: 0L) * 1000)

    /**
     * 设置多个自定义字段
     */
    fun setCustomFields(model: AlreadyModel?) {
        dateStr = DateTimeUtils.formatMillis((releaseDate ?: 0L) * 1000, "MM.dd")
        yearStr = DateTimeUtils.formatMillis((releaseDate ?: 0L) * 1000, "yyyy")
        isToday = browseTimeToday()
        // The first item always shows its year.
        if (model == null) {
            //没有上一条数据时显示年
            isShowYear = true
            isShowTodayTag = isToday
        } else {
            //跟上一个日期不一样就显示年
            isShowYear = yearStr != model.yearStr
            // The tag shows only if this item is today and the previous one is not.
            isShowTodayTag = isToday && !model.isToday
        }
    }

}
