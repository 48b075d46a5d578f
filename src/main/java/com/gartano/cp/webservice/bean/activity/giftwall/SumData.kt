/*
 * Nullable total and light counts, with the same fields as SeriesSumData.
 */
package com.gartano.cp.webservice.bean.activity.giftwall

data class SumData(
    val total: Long?,
    val light: Long?,
)
