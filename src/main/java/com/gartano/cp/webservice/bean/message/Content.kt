/*
 * Holds message content info plus integer width and height, all non-null.
 */
package com.gartano.cp.webservice.bean.message

import androidx.annotation.Keep

@Keep
data class Content(
    val info: String,
    val width: Int,
    val height: Int
)
