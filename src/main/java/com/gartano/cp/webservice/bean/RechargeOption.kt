/*
 * One recharge option parsed by Gson; option_id fills id, while coin, amount and packId are
 * matched by their own names, which @Keep preserves.
 */
package com.gartano.cp.webservice.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class RechargeOption(
    @SerializedName(value = "option_id") val id: Int,
    val coin: Int,
    val amount: Long,
    val packId: String?,
) : JSONBean
