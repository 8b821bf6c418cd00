/*
 * Links a parameter id to its values, which default to a fresh empty ArrayList.
 */
package com.bh.gpcs.model

data class ParameterValues(
    var parameterId : String? = "",
    var values: MutableList<String>? = ArrayList()
)
