/*
 * Wraps a single non-null string read from the pay_info JSON key.
 */
package com.gartano.cp.webservice.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class RechargePayInfo(
    @SerializedName(value = "pay_info")
    val payInfo: String,
) : JSONBean
