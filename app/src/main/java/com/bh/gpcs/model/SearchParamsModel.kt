/*
 * Bundles search paging, sort, filter and price-range values; page and categoryId have no
 * defaults, so they must always be supplied.
 */
package com.bh.gpcs.model

data class SearchParamsModel (
    var size:Int = 10,
    var page:Int,
    var categoryId:String,
    var keyword:String? = "",
    var sortType:Int = 0,
    var parameterFilters:List<ParameterFiltersModel>? = null,
    var minPrice:Long? = null,
    var maxPrice:Long? = null

)
