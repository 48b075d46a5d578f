/*
 * Holds the gift-wall entrance totals parsed by Gson; every field is nullable.
 */
package com.gartano.cp.webservice.bean.activity.giftwall

import com.google.gson.annotations.SerializedName as c

data class GiftWallEntranceEntity(
    @c("total_gift_num")
    val totalGiftNum: Long?,
    @c("light_num")
    val lightNum: Long?,
    val rank: Long?
)
