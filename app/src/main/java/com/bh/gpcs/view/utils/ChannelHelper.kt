/*
 * Returns one fixed channel string for every context; context is not read.
 */
package com.bh.gpcs.view.utils

import android.content.Context

/**
 * 渠道号：与设备信息的 chId 相同
 */
object ChannelHelper {
    private const val CHANNEL = "llw"

    fun getChannel(context: Context): String = CHANNEL
}
