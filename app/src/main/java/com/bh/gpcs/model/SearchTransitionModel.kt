/*
 * Wraps one required title string that has no default value.
 */
package com.bh.gpcs.model

data class SearchTransitionModel (
    var title:String,
)
