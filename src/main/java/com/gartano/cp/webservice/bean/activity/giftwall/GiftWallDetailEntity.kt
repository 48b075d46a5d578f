/*
 * Holds one gift wall's details parsed by Gson, with gifts nested as GiftList and per-level counts
 * as LevelNum; unannotated properties match their JSON keys directly.
 */
package com.gartano.cp.webservice.bean.activity.giftwall

import com.google.gson.annotations.SerializedName as c

data class GiftWallDetailEntity(
    val id: Int?,
    @c("wall_name")
    val wallName: String?,
    val stime: String?,
    val etime: String?,
    @c("wall_type")
    val wallType: Long?,
    val icon: String?,
    val rarity: Long?,
    val status: Long?,
    @c("gift_list")
    val giftList: List<GiftList>?,
    @c("level_nums")
    val levelNums: List<LevelNum>?
)
