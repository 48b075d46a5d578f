/*
 * Gift wall counts from JSON; the key gift_wall_home is stored in the field scheme.
 */
package com.gartano.cp.webservice.bean

import com.google.gson.annotations.SerializedName as c

data class GiftWallEntity(
    @c("total_gift_num") val totalGiftNum: Int?,
    @c("light_num") val lightNum: Int?,
    @c("gift_wall_home") val scheme: String?,
    val rank: Int?
)
