/*
 * Exposure feed entry: JSON exposure_mode becomes type, and exposure_data becomes an optional item
 * list.
 */
package com.gartano.cp.webservice.bean.feed

import com.google.gson.annotations.SerializedName as c

import com.gartano.cp.webservice.bean.JSONBean

data class ExposureFeed(
    @c("exposure_mode") val type: Int,
    @c("exposure_data") val exposureData: List<ExposureFeedItem>?
): BaseFeed(), JSONBean
