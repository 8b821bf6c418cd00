/*
 * Describes one bottom tab with its title, animation path, images and colors for the normal and
 * selected states.
 */
package com.bh.gpcs.model

/**
 * title, both colors, modifyResImage and loginType have no defaults, so callers must pass them.
 */
data class HomeBottomTabModel(
    var title: String,
    var lottiePath: String? = "",
    var normalImageUrl: Any?=null,
    var selectImageUrl: Any?=null,
    var normalColor: Int,
    var selectColor: Int,
    var isModify: Boolean = false,
    var modifyResImage: Int,
    var loginType: Int,
)
