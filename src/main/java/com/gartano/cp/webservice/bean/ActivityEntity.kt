/*
 * Gson bean for an activity, with begin and end times, a URL and a type, all nullable.
 */
package com.gartano.cp.webservice.bean

import com.google.gson.annotations.SerializedName as c

data class ActivityEntity(
    @c("beginTime")
    val beginTime: String?,
    @c("endTime")
    val endTime: String?,
    @c("activityUrl")
    val activityUrl: String?,
    @c("type")
    val type: Int?
) : JSONBean
