/*
 * Gson-mapped user entry held in WallListItem.lighters; every field may be null.
 */
package com.gartano.cp.webservice.bean.activity.giftwall

import com.google.gson.annotations.SerializedName

data class Lighter(
    val uid: String?,
    val nickname: String?,
    val avatar: String?,
    @SerializedName("avatar_frame") val avatarFrame: String?,
)
