/*
 * Holds a nullable integer noticeSwitch that defaults to zero.
 */
package com.bh.gpcs.model

data class SettingModel (
    var noticeSwitch:Int? = 0
)
