/*
 * Pairs a left and a right HotModel for one comparison, and setExtra rebuilds pkList from them.
 */
package com.bh.gpcs.model

data class ComparisonHotModel(
    var id: String? = "",
    var url: String? = "",
    var left: HotModel? = null,
    var right: HotModel? = null,
    var pkList: MutableList<HotModel>? = null,
) {
    fun setExtra() {
        // A fresh list on each call means repeated calls never duplicate entries; left goes before
        // right, null sides are skipped, and the list is empty if both are null.
        pkList = mutableListOf()
        left?.let {
            pkList?.add(it)
        }
        right?.let {
            pkList?.add(it)
        }
    }
}
