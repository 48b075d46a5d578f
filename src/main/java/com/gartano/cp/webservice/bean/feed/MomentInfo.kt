/*
 * Holds a moment's payload decoded from JSON: images, video, audio, two image strings, the card
 * font color (JSON key "card_font_color") and the two participants' profiles.
 */
package com.gartano.cp.webservice.bean.feed

import com.google.gson.annotations.SerializedName as c

import androidx.annotation.Keep

import com.gartano.cp.webservice.bean.JSONBean

@Keep
data class MomentInfo(
    val image: List<ImageMoment>? = null,
    val video: VideoMoment? = null,
    val audio: AudioMoment? = null,
    val img: String? = null,
    val img2: String? = null,
    @c("card_font_color") val cardfontColor: String? = null,
    val my: MomentUserInfo? = null,
    val other: MomentUserInfo? = null
): JSONBean
