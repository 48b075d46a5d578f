package com.gartano.cp.webservice.bean.activity.giftwall

import com.google.gson.annotations.SerializedName

/**
 * 礼物墙系列信息列表
 */
data class SeriesListEntity(
    @SerializedName("sum_data")
    val sumData: SeriesSumData?,
    val details: List<SeriesDetail>?
)
