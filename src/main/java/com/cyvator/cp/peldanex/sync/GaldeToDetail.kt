/*
 * Nullable data holder whose SerializedName annotations map the JSON keys cur_stage,
 * cur_stage_type and settle_left; blitz is read under its own property name.
 */
package com.cyvator.cp.peldanex.sync

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.gartano.cp.webservice.bean.JSONBean

@Keep
data class GaldeToDetail(
    @SerializedName("cur_stage")
    val curStage: String?,
    @SerializedName("cur_stage_type")
    val curStageType: Int?,
    @SerializedName("settle_left")
    val settleLeft: Int?,
    val blitz: Blitz?
) : JSONBean
