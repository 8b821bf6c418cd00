/*
 * Needs a categoryId; selected values default to an empty list and queryParameterId defaults to an
 * empty string.
 */
package com.bh.gpcs.model

data class FilterOptionsRequestModel(
    var categoryId :String,
    var selectedParameterValues: List<ParameterValues>? = ArrayList(),
    var queryParameterId :String? = "",
)
