/*
 * Holds one image's url, which defaults to null, plus its width and height.
 */
package com.gartano.cp.webservice.bean.feed

import androidx.annotation.Keep

import com.gartano.cp.webservice.bean.JSONBean

@Keep
data class ImageMoment(
    val url: String? = null,
    val width: Int,
    val height: Int
) : JSONBean
