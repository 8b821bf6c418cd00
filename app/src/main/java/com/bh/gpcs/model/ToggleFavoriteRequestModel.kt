package com.bh.gpcs.model

/**
 * Korean: 아이템을 즐겨찾기 또는 해제하는 요청 모델입니다.
 * English: Request model for toggle favorite item.
 */
data class ToggleFavoriteRequestModel(var skuId: String = "",
                                      var favoritePrice: String = "",
                                      var expectedStatus: Int = -1)
