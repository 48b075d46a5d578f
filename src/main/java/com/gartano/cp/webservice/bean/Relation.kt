/*
 * Two non-null strings read from relation_num and im_top_background; relationNum is kept as text,
 * not a number.
 */
package com.gartano.cp.webservice.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Relation(
    @SerializedName(value = "relation_num") val relationNum: String,
    @SerializedName(value = "im_top_background") val imTopBackGround: String,
) : JSONBean
