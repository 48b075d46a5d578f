/*
 * Nullable counts, level and icon; Gson maps the gift_level key to giftLevel.
 */
package com.gartano.cp.webservice.bean.activity.giftwall

import com.google.gson.annotations.SerializedName as JsonName

data class Detail(
    val light: Long?,
    val total: Long?,
    @field:JsonName("gift_level") val giftLevel: String?,
    val icon: String?
)
