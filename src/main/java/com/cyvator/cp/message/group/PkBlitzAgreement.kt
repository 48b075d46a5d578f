/*
 * JSON bean carrying the blitz start time, read from the blitz_start_time key.
 */
package com.cyvator.cp.message.group

import com.gartano.cp.webservice.bean.JSONBean
import com.google.gson.annotations.SerializedName

data class PkBlitzAgreement(
    @SerializedName("blitz_start_time")
    val startTime: Long?,
) : JSONBean
