/*
 * Holds one product's display data in mutable, nullable fields, including a list of parameter
 * entries, a Long price with a type code, and favorite and checklist flags.
 */
package com.bh.gpcs.model

/**
 * Every field has a default, so GoodsModel() builds with no arguments; favoriteStatus starts at
 * -1, unlike the zero defaults.
 */
data class GoodsModel(
    var skuId: String? = "",
    var itemTitle: String? = "",
    var skuCoreParameters: MutableList<PropertyModel>? = null,
    var detailUrl: String? = "",
    var price: Long? = 0,
    var priceType: Int? = 0,
    var itemPic: String? = "",
    var outlinkTag: String? = "",
    var thirtyDaysLowestText: String? = "",
    var countrySupplyText: String? = "",
    var favoriteStatus: Int? = -1,
    var inChecklist: Boolean? = false
)
