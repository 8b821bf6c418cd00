package com.bh.gpcs.model

/**
 * 请求参数实体类,点击选型页面，后续参数实体
 */
data class SpecificationClassificationModel(
    var title: String? = "",
    //默认不选择
    var isSelect: Boolean = false
)
