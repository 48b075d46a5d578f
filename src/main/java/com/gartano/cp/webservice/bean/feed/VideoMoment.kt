/*
 * A video moment's url and Cover, both optional, decoded from JSON.
 */
package com.gartano.cp.webservice.bean.feed

import androidx.annotation.Keep

import com.gartano.cp.webservice.bean.JSONBean

@Keep
data class VideoMoment(
    val url: String? = null,
    val cover: Cover? = null
): JSONBean
