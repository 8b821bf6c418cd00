/*
 * Groups a category's id and name with its parameter options, which default to null.
 */
package com.bh.gpcs.model

data class FilterOptionsModel(
    var categoryId :String? = "",
    var categoryName :String? = "",
    var parameterOptions: List<SpecificationListModel>? = null,
)
