package com.bh.gpcs.model

/**
 * X小时价格、名称变动 提醒我
 */
data class SubscribeRequestModel(
    var objectId: String,
    //订阅类型
    var type: Int,
    //订阅场景
    var scene: Int
)
