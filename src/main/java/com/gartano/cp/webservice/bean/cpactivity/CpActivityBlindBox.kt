/*
 * Blind box data with a schema, a count and an image, plus a flag for whether it can be shown.
 */
package com.gartano.cp.webservice.bean.cpactivity

data class CpActivityBlindBox(
        val schema: String?,
        val num: Int?,
        val image: String?
) {
    /**
     * A count of zero still shows; a null or negative count hides it.
     */
    val canShow: Boolean get() = num != null && num >= 0
}
