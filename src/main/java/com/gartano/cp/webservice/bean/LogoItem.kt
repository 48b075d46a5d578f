/*
 * Pairs an image string with a text label, keyed by JSON names.
 */
package com.gartano.cp.webservice.bean

import com.google.gson.annotations.SerializedName as c
import androidx.annotation.Keep

@Keep
data class LogoItem(
    @c("image") val image: String,
    @c("text") val text: String
) : JSONBean
