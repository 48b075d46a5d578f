/*
 * Holds one page of feed results and maps layout codes to display labels.
 */
package com.gartano.cp.webservice.bean.feed

import com.google.gson.annotations.SerializedName as c

import com.gartano.cp.webservice.bean.JSONBean
import com.google.gson.JsonElement as l_2

data class FeedList(
    @c("feeds") val feeds: List<l_2>,
    val exposure: ExposureFeed,
    @c("more") val more: Boolean,
    @c("offset") val offset: Int
): JSONBean{
    fun isLoadMore(): Boolean {
     return more
    }
}

/**
 * "cp_five" and "party_five" both give "5-micro"; any unlisted code gives "unknown".
 */
fun getLayoutMode(layout: String): String {
    return when(layout){
        "cp_three","party_three" -> {
            "3-micro"
        }
        "party_five","cp_five" -> {
            "5-micro"
        }
        "party_nine","cp_nine" -> {
            "9-micro"
        }
        else -> {
            "unknown"
        }
    }
}
