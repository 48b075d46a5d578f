/*
 * Holds three image strings, which Gson reads from the JSON keys image, ld_image and rd_image.
 */
package com.gartano.cp.webservice.bean

import com.google.gson.annotations.SerializedName

data class Bubble (
    @SerializedName("image")
    val image: String,
    @SerializedName("ld_image")
    val ld_image: String,
    @SerializedName("rd_image")
    val rd_image: String

) : JSONBean
