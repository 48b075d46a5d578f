/*
 * Gson reads nickname and avatar_frame into camelCase fields; uid and avatar match by name.
 */
package com.gartano.cp.webservice.bean.activity.giftwall

import com.google.gson.annotations.SerializedName as JsonName

data class Collector(
    val uid: String,
    @field:JsonName("nickname") val nickName: String,
    val avatar: String,
    @field:JsonName("avatar_frame") val avatarFrame: String
)
