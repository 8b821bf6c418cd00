/*
 * Holds one parameter name and value pair, both defaulting to empty strings.
 */
package com.bh.gpcs.model

data class PropertyModel(
    var parameterName : String? = "",
    var parameterValue : String? = "",
)
