package com.bh.gpcs.model

import app.ui.DateTimeUtils

data class ComingModel(
    var itemId: String? = "",  //产品id
    var itemMainPic: String? = "", //图片
    var itemTitle: String? = "",
    var price: Long? = 0,
    var priceType: Int? = 0,
    var itemDetailUrl: String? = "",
    var itemReleaseReservationStatus: Int? = 0,
    var releaseDate: String? = "",
    var yearDate: Long? = 0,
    var yearStr: String = "",
    var isShowYear: Boolean = false
) {
    // yearDate is in seconds; the year is shown only when it differs from the previous item's
    fun setCustomFields(pre: ComingModel?) {
        // A null yearDate becomes 0. Seconds times 1000 gives millis, e.g. 1700000000 becomes
        // 1700000000000.
        yearStr = DateTimeUtils.formatMillis((yearDate ?: 0) * 1000, "yyyy")
        // Call this in list order, because pre.yearStr must already be set. Otherwise it is still
        // "" and the year shows again.
        isShowYear = if (pre == null) {
            true
        } else {
            yearStr != pre.yearStr
        }
    }
}
