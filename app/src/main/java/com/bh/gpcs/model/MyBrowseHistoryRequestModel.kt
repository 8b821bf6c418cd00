/*
 * Browse history page request; size defaults to 50, and lastId must be given.
 */
package com.bh.gpcs.model

data class MyBrowseHistoryRequestModel(
    var size: Int = 50,
    var lastId: String
)
