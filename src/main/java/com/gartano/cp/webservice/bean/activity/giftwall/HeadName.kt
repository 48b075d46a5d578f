/*
 * Holds a user's display identity parsed by Gson; only avatar_frame needs renaming.
 */
package com.gartano.cp.webservice.bean.activity.giftwall

import com.google.gson.annotations.SerializedName as c

data class HeadName(
    val uid: String?,
    val nickname: String?,
    val avatar: String?,
    @c("avatar_frame")
    val avatarFrame: String?
)
