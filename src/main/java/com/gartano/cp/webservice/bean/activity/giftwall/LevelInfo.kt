/*
 * Holds level display icons parsed by Gson; JSON gift_level lands in levelName here, unlike
 * LevelNum's giftLevel.
 */
package com.gartano.cp.webservice.bean.activity.giftwall

import com.google.gson.annotations.SerializedName as c

data class LevelInfo(
    @c("gift_level")
    val levelName: String?,
    @c("level_bg_icon")
    val levelBgIcon: String?,
    @c("level_title_icon")
    val levelTitleIcon: String?
)
