/*
 * Carries the one non-null SKU id that a comparison request is built from.
 */
package com.bh.gpcs.model

data class CompareRequestModel(var skuId: String)
