/*
 * One banner: an image string, an optional description and an optional page link read from
 * "h5_url".
 */
package com.gartano.cp.webservice.bean

import com.google.gson.annotations.SerializedName as c

import androidx.annotation.Keep

@Keep
data class BannerItem(
    val banner: String,
    val desc: String?,
    @c("h5_url") val h5Url: String?
) : JSONBean
