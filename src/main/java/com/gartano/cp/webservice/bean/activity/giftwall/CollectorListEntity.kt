/*
 * Holds a list of Collector plus offset, size and more, all nullable.
 */
package com.gartano.cp.webservice.bean.activity.giftwall

data class CollectorListEntity(
    val list: List<Collector>?,
    val offset: Long?,
    val size: Long?,
    val more: Boolean?
)
