/*
 * Holds one level's gift count from GiftWallDetailEntity's level_nums; num is non-nullable.
 */
package com.gartano.cp.webservice.bean.activity.giftwall

import com.google.gson.annotations.SerializedName as c

data class LevelNum(
    @c("gift_level")
    val giftLevel: String?,
    val num: Int,
    val icon: String?
)
