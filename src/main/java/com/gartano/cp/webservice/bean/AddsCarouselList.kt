/*
 * Holds the ad_list array of AddsCarousel items from a response.
 */
package com.gartano.cp.webservice.bean

data class AddsCarouselList(
    val ad_list: List<AddsCarousel>
)
