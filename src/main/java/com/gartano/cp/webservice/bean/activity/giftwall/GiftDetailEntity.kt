/*
 * Every property is nullable and read by Gson through a snake_case key, so keys missing from the
 * JSON stay null.
 */
package com.gartano.cp.webservice.bean.activity.giftwall

import com.google.gson.annotations.SerializedName as JsonName

/**
 * HeadName serves both head_name and wall_owner_info, while the level key fills a LevelInfo
 * object, not gift_level's string.
 */
data class GiftDetailEntity(
    @field:JsonName("gift_id") val giftID: String?,
    @field:JsonName("gift_level") val giftLevel: String?,
    @field:JsonName("gift_icon") val giftIcon: String?,
    @field:JsonName("gift_name") val giftName: String?,
    @field:JsonName("gift_price") val giftPrice: String?,
    @field:JsonName("head_name") val headName: HeadName?,
    @field:JsonName("get_from") val getFrom: String?,
    @field:JsonName("is_light") val isLight: Boolean?,
    @field:JsonName("level") val levelInfo: LevelInfo?,
    @field:JsonName("share_link") val shareLink: String?,
    @field:JsonName("wall_owner_info") val wallOwnerInfo: HeadName?
)
