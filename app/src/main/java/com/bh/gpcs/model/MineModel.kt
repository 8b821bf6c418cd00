/*
 * Holds header image and nickname, both nullable, defaulting to empty strings.
 */
package com.bh.gpcs.model

data class MineModel(
    var headerImage: String? = "",
    var nickName: String? = ""
)
