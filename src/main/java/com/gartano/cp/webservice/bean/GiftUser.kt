/*
 * Plain user record decoded from JSON, where only levelIcon needs the renamed key level_icon.
 */
package com.gartano.cp.webservice.bean

import com.google.gson.annotations.SerializedName as c

import androidx.annotation.Keep

@Keep
data class GiftUser(
    val uid: String?,
    val nickname: String?,
    val avatar: String?,
    val level: Int?,
    @c("level_icon") val levelIcon: String?): JSONBean
