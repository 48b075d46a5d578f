/*
 * Holds Gson-mapped data: background and mode lists, a logo string and an integer read from
 * is_default_background, all declared non-null.
 */
package com.gartano.cp.webservice.bean

import com.google.gson.annotations.SerializedName

data class Prepare(
    @SerializedName("backgrounds") val backgrounds: ArrayList<Background>,
    @SerializedName("modes") val modes: ArrayList<Mode>,
    @SerializedName("logo") val logo: String,
    @SerializedName("is_default_background") val isDefaultBackGround: Int
) : JSONBean
