/*
 * Holds one browsed item's display and state fields, and can fill its time label from browseTime.
 */
package com.bh.gpcs.model

import app.ui.DateTimeUtils

data class MyBrowseHistoryModel(
    var skuId:String? = "",
    var itemPic:String? = "",
    var itemTitle:String? = "",
    var outlinkTag:String? = "",
    var price:Long? = 0,
    var detailUrl:String? = "",
    var status:Int? = -1,
    var priceType:Int? = 0,
    var favoriteStatus:Int? = -1,
    var browseTime:Long? = 0,
    var browseTimeStr:String = "",
    var topHeight:Float = 0f,
    var showTimeLabel: Boolean = false,
    var emptyLayout: Boolean = false,
    var inChecklist: Boolean = false
){
    /**
     * browseTimeStr stays empty until this is called, so call it after browseTime is set; a null
     * browseTime is passed as 0.
     */
    fun setBrowseTimeStr(){
        this.browseTimeStr = DateTimeUtils.formatDateOrToday(this.browseTime?:0)
    }
}
