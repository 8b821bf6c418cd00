/*
 * Holds a user's profile and binding flags, where both bind flags default to -1 and userToken to
 * null.
 */
package com.bh.gpcs.model

data class UserModel(
    var userId: String? = "",
    var mobile: String? = "",
    var mobileArea: String? = "",
    var nickname: String? = "",
    var avatar: String? = "",
    var bindMobile: Int? = -1,
    var bindWechat: Int? = -1,
    var userToken: UserTokenModel? = null,
)
