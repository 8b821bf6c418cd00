/*
 * Request body listing the sku ids whose favorite status is checked together.
 */
package com.bh.gpcs.model

data class BatchFavoriteStatusRequestModel(
    var skuIds: List<String>,
)
