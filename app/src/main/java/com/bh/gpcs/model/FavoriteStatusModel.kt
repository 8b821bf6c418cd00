/*
 * Pairs a skuId with a favoriteStatus that defaults to -1.
 */
package com.bh.gpcs.model

data class FavoriteStatusModel(
    var skuId: String? = "",
    var favoriteStatus: Int? = -1
)
