/*
 * Holds one category's id, name, picture and guide URL, each defaulting to empty.
 */
package com.bh.gpcs.model

data class CategoryListModel(
    var categoryId: String? = "",
    var categoryName: String? = "",
    var categoryPic: String? = "",    //图片
    var selectGuideUrl: String? = "",
)
