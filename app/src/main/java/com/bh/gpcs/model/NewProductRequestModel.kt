/*
 * Paging request where size defaults to 50 and the nullable lastId defaults to empty.
 */
package com.bh.gpcs.model

data class NewProductRequestModel(
    var size: Int = 50,
    var lastId : String? = ""
)
