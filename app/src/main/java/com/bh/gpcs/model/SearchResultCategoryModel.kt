/*
 * Describes one category entry, with a mutable isSelect flag that defaults to false.
 */
package com.bh.gpcs.model

data class SearchResultCategoryModel(
    var categoryId:String? = "",
    var categoryPic:String? = "",
    var categoryName:String? = "",
    var isSelect:Boolean = false
)
