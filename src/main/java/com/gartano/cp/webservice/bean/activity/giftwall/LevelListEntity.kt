/*
 * Pairs a SumData summary with a Detail list, both parsed by Gson.
 */
package com.gartano.cp.webservice.bean.activity.giftwall

import com.google.gson.annotations.SerializedName as c

data class LevelListEntity(
    @c("sum_data")
    val sumData: SumData?,
    val details: List<Detail>?
)
