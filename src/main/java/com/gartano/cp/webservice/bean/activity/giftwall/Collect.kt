/*
 * Pairs two nullable counts, total and light, with nothing derived from them.
 */
package com.gartano.cp.webservice.bean.activity.giftwall

data class Collect(
    val total: Long?,
    val light: Long?
)
