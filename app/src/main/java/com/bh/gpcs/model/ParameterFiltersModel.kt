/*
 * Pairs a parameter's id and name with its value names, which default to null.
 */
package com.bh.gpcs.model

 data class ParameterFiltersModel(
    var parameterId: String? = "",
    var parameterName : String? = "",
    var valueNames:MutableList<String>?=null
)
