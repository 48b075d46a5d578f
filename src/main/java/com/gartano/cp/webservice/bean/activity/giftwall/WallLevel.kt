package com.gartano.cp.webservice.bean.activity.giftwall

import com.google.gson.annotations.SerializedName

/**
 * 系列礼物墙等级信息
 */
data class WallLevel(
    @SerializedName("gift_level")
    val giftLevel: String?,
    @SerializedName("level_bg_icon")
    val levelBgIcon: String?,
    @SerializedName("level_bg_list_icon")
    val levelBgListIcon: String?,
    @SerializedName("level_title_icon")
    val levelTitleIcon: String?,
)
