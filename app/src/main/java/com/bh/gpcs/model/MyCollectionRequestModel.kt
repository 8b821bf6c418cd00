/*
 * Paging request where size defaults to 50, but lastId must always be given.
 */
package com.bh.gpcs.model

data class MyCollectionRequestModel (
    var size: Int = 50,
    var lastId : String
)
