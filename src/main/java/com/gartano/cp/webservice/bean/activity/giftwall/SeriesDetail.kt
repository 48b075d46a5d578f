/*
 * Per-series total and light counts with name and icon, all nullable.
 */
package com.gartano.cp.webservice.bean.activity.giftwall

data class SeriesDetail(
    val total: Long?,
    val light: Long?,
    val name: String?,
    val icon: String?,
)
