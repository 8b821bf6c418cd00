/*
 * Holds a single nullable encryption result string that defaults to null.
 */
package com.bh.gpcs.model

data class STSResultModel(
    var encryptionResult: String? = null
)
