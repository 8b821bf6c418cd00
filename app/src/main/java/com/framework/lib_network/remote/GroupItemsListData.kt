/*
 * Mutable holder for one page of group items and whether it's the last.
 */
package com.framework.lib_network.remote

class GroupItemsListData<T> {
    var groupItems: ArrayList<T> = ArrayList()
    var endPage: Boolean = false
}
