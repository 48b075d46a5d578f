/*
 * One carousel ad item whose property names match the JSON keys directly.
 */
package com.gartano.cp.webservice.bean

data class AddsCarousel(
    val description: String?,
    val image: String?,
    val jump_schema: String?,
    val content_type: String?
)
