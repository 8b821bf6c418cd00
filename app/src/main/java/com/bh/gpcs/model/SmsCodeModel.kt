/*
 * Holds one nullable integer status that defaults to zero when not given.
 */
package com.bh.gpcs.model

data class SmsCodeModel (
    var status:Int? = 0
)
