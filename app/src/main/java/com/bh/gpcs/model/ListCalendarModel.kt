/*
 * Wraps a nullable CalendarModel list, null by default, with a label constant.
 */
package com.bh.gpcs.model

data class ListCalendarModel(
    var list: List<CalendarModel>? = null) {
    companion object {
        //日历类型标签
        const val calendarTag = "【示例应用】"
    }
}
