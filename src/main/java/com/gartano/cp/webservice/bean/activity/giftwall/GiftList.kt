/*
 * Holds one gift parsed by Gson from the gift_list array of GiftWallDetailEntity; the c alias maps
 * snake_case JSON keys to the properties.
 */
package com.gartano.cp.webservice.bean.activity.giftwall

import com.google.gson.annotations.SerializedName as c

data class GiftList(
    @c("gift_id")
    val giftID: Int?,
    @c("gift_name")
    val giftName: String?,
    @c("gift_icon")
    val giftIcon: String?,
    @c("rarity_num")
    val rarityNum: String?,
    @c("is_light")
    val isLight: Boolean?,
    val level: WallLevel?,
    val num: Int
)
