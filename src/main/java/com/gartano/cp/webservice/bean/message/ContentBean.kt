/*
 * Carries the same three non-null fields as Content, but as a separate type.
 */
package com.gartano.cp.webservice.bean.message

import androidx.annotation.Keep

@Keep
data class ContentBean(
    val info: String,
    val width: Int,
    val height: Int
)
