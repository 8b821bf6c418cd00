/*
 * Page-numbered request where size defaults to 50 but page must be given.
 */
package com.bh.gpcs.model

data class PKMyBrowseHistoryRequestModel(
    var size: Int = 50,
    var page : Int
)
