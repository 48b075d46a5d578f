/*
 * Recharge payload: an optional option list, optional banner items from more_activities and an
 * optional undefined_charge flag, each left nullable when absent.
 */
package com.gartano.cp.webservice.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class RechargeOptions(
    val options: List<RechargeOption>?,
    @SerializedName(value = "more_activities")
    val moreActivities: List<BannerItem>?,
    @SerializedName(value = "undefined_charge")
    val undefinedCharge: Boolean?,
) : JSONBean
