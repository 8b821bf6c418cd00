/*
 * Collects share type, text, url, thumbnail and timeline flag, each nullable with an empty or
 * false default.
 */
package com.bh.gpcs.model

data class ShareWechatModel (
    var type:Int? = 0,
    var title:String? = "",
    var description:String? = "",
    var url:String? = "",
    var thumbUrl:String? = "",
    var isTimeline:Boolean? = false
)
