/*
 * Gson model of a gift with nullable fields; schema uses its field name as its JSON key, and @Keep
 * keeps shrinking from removing it.
 */
package com.cyvator.cp.peldanex.sync

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class TargetGift(
    @SerializedName("giftid") val giftId: Int?,
    @SerializedName("gift_name") val giftName: String?,
    @SerializedName("gift_icon") val giftIcon: String?,
    val schema: String?,
) {
}
