/*
 * Holds one page of moments as raw JSON items, with exposure data, the next offset and a more
 * flag.
 */
package com.gartano.cp.webservice.bean.feed

import androidx.annotation.Keep

import com.gartano.cp.webservice.bean.JSONBean
import com.google.gson.JsonElement as l_2

@Keep
data class MomentFeedList(
    val list: List<l_2>,
    val exposure: ExposureFeed,
    val offset: Int,
    val more: Boolean
): JSONBean
