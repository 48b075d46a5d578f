/*
 * Profile data typed as a JSONBean; gift_wall maps to giftWall, other keys match field names.
 */
package com.gartano.cp.webservice.bean

import com.google.gson.annotations.SerializedName as c

data class UserProfileEntity(
    val collect: String?,
    val roomid: Int?,

    val album: List<String>,
    val relations: List<ItemRelation>,

    @field:c("gift_wall") val giftWall: GiftWallEntity
) : JSONBean
