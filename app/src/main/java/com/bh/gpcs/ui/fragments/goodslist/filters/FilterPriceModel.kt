/*
 * Holds nullable min and max prices and a mutable list of specification filters.
 */
package com.bh.gpcs.ui.fragments.goodslist.filters

import com.bh.gpcs.model.SpecificationListModel

data class FilterPriceModel(
    var minPrice: Long? = null,
    var maxPrice: Long? = null,
    var parameterFilters: MutableList<SpecificationListModel> = ArrayList()
) {
    /**
     * copy() alone would share the list; this builds a new one.
     */
    fun deepCopy(): FilterPriceModel {
        return copy(
            parameterFilters = parameterFilters.map { it.copy() }.toMutableList()
        )
    }
}
