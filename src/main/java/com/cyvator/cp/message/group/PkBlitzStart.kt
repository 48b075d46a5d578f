/*
 * JSON bean whose roleLeft integer is read from the role_left key.
 */
package com.cyvator.cp.message.group

import com.gartano.cp.webservice.bean.JSONBean
import com.google.gson.annotations.SerializedName

data class PkBlitzStart(
    @SerializedName("role_left")
    val roleLeft: Int?,
) : JSONBean
