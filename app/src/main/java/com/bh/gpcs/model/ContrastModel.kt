/*
 * Mutable holder of one compared item's fields; every field is nullable and has a default, so it
 * can be built with no arguments.
 */
package com.bh.gpcs.model

data class ContrastModel(
    var skuId: String? = "",
    var itemPic: String? = "",
    var itemTitle: String? = "",
    var price: Long? = 0L,
    var priceType: Int? = 0,
    var detailUrl: String? = "",
    var tag: String? = "",
    var isEmpty: Boolean? = false,
) {
    /**
     * Clears only skuId, itemPic, itemTitle, priceType and price; detailUrl, tag and isEmpty keep
     * their values.
     */
    fun setEmptyData() {
        skuId = ""
        itemPic = ""
        itemTitle = ""
        priceType = 0
        price = 0L
    }

}
