/*
 * One Gson-mapped gift wall entry inside WallListEntity.list; snake_case keys map through
 * SerializedName, and it nests Collect and Lighter data.
 */
package com.gartano.cp.webservice.bean.activity.giftwall

import com.google.gson.annotations.SerializedName

/**
 * isClassic compares wallType with the string "1", so a null wallType yields false.
 */
data class WallListItem(
    @SerializedName("wall_id")
    val wallID: String?,
    @SerializedName("wall_type")
    val wallType: String?,
    val level: String?,
    val collect: Collect?,
    val cover: String?,
    @SerializedName("wall_name")
    val wallName: String?,
    @SerializedName("name_img")
    val nameImg: String?,
    val lighters: List<Lighter>?,
    @SerializedName("occurrence_rate")
    val occurrenceRate: String?,
    @SerializedName("page_url")
    val pageURL: String?,
) {
    // 经典款
    fun isClassic(): Boolean = wallType == "1"
}
