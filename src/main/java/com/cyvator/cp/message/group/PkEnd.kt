/*
 * JSON bean holding a schema string and the left side's result, read from settle_left.
 */
package com.cyvator.cp.message.group

import com.gartano.cp.webservice.bean.JSONBean
import com.google.gson.annotations.SerializedName

data class PkEnd(
    val schema: String?,
    @SerializedName("settle_left")
    val leftPkResult: Int?,
) : JSONBean
