/*
 * Gson-mapped page of list results with a paging cursor and a last-page flag.
 */
package com.framework.lib_network.remote

import com.google.gson.annotations.SerializedName

class ListData <T>{
    /**
     * Extra spellings let several response shapes fill lastId and list; lastId stays "" if absent.
     */
    @SerializedName(value = "lastId", alternate = ["lastid","lastID"])
     var lastId: String? = ""
        @SerializedName(value = "list", alternate = ["topicItemList","itemList"])
    var list: ArrayList<T> = ArrayList()
     var endPage: Boolean = false
}
