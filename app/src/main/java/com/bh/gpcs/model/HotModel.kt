package com.bh.gpcs.model

/**
 * Same defaults as HomeListModel; price is held as a whole Long.
 */
data class HotModel(
    //商品ID
    var skuId: String? = "",
    //图片
    var itemPic: String? = "",
    //商品标题
    var itemTitle: String? = "",
    // 价格
    var price: Long? = 0,
    /**
     * 价格类型
     */
    var priceType: Int? = 0,
)
