/*
 * Gson maps the followed and not_followed JSON arrays into two separate lists of strings.
 */
package com.gartano.cp.webservice.bean

import com.google.gson.annotations.SerializedName as JsonKey

import androidx.annotation.Keep

@Keep
data class FollowedResult(
    @JsonKey("followed")
    val followed: List<String>,
    @JsonKey("not_followed")
    val notFollowed: List<String>
) : JSONBean
