/*
 * Carries one collected item's display, price and status data; nullable fields default to empty
 * strings or zero, and inChecklist defaults to false.
 */
package com.bh.gpcs.model

data class MyCollectionListModel(
    var skuId: String? = "",
    var itemPic: String? = "",
    var itemTitle: String? = "",
    var outlinkTag: String? = "",
    var price: Long? = 0,
    var priceType: Int? = 0,
    var priceChange: Long? = 0,
    var detailUrl: String? = "",
    var status: Int? = 0,
    var favoriteStatus: Int? = 0,
    var inChecklist: Boolean = false
)
