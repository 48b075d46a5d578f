/*
 * Gson-mapped set of a frame, an optional title logo read from title_logo, and a Bubble.
 */
package com.gartano.cp.webservice.bean

import com.google.gson.annotations.SerializedName as c

data class Equipments(
    @c("frame") val frame: String,//头像框
    @c("title_logo") val titleLogo: String?,
    @c("bubble") val bubble: Bubble
) : JSONBean
