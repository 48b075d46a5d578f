/*
 * Corner data with an integer pop, an image, a schema and an optional progress value.
 */
package com.gartano.cp.webservice.bean.cpactivity

data class CpActivityCorner(
        val pop: Int,
        val image: String?,
        val schema: String?,
        val progress: CpActivityCornerProgress?
)
