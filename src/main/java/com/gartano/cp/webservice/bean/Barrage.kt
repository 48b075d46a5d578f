/*
 * One barrage message built from rich-text parts, with an optional end icon and an optional effect
 * value; fields map to snake_case JSON keys.
 */
package com.gartano.cp.webservice.bean

import com.google.gson.annotations.SerializedName as c

import androidx.annotation.Keep

@Keep
data class Barrage(
    @c("show_after_effect") val showAfterEffect: Int?,
    @c("rich_text") val richText: List<RoomRichText>,
    @c("end_icon") val endIcon: String?
) : JSONBean
