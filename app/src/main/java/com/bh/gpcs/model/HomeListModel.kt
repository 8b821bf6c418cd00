/*
 * Holds one home-list product entry; every field is nullable and defaults to empty text or zero,
 * except favoriteStatus, which starts at -1.
 */
package com.bh.gpcs.model

data class HomeListModel(
    //商品ID
    var skuId: String? = "",
    //图片
    var itemPic: String? = "",
    //商品标题
    var itemTitle: String? = "",
    var outlinkTag: String? = "",
    // 价格
    var price: Long? = 0,
    /**
     * 价格类型
     */
    var priceType: Int? = 0,
    //详情跳转链接
    var detailUrl: String? = "",
    //货源国家
    var countrySupplyText: String? = "",
    //30日最低价
    var thirtyDaysLowestText: String? = "",
    //收藏状态
    var favoriteStatus: Int? = -1,
)
