/*
 * Aggregate nullable total and light counts read from SeriesListEntity's sum_data.
 */
package com.gartano.cp.webservice.bean.activity.giftwall

data class SeriesSumData(
    val total: Long?,
    val light: Long?,
)
