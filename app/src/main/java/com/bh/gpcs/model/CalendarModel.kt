package com.bh.gpcs.model

/**
 * Nullable fields default to 0 or empty; reminder lead time defaults to 5.
 */
data class CalendarModel(
    var startTime: Long? = 0,//开始时间
    var endTime: Long? = 0,//结束时间
    var title: String? = "",//标题
    var subTitle: String? = "",//副标题
    var url: String? = "",//跳转的url
    var advanceReminderTime: Int = 5//提前提醒时间
)
