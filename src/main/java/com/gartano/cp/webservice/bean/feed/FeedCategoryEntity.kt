/*
 * One feed tab with an id, template code and name, all nullable from JSON.
 */
package com.gartano.cp.webservice.bean.feed

import com.google.gson.annotations.SerializedName as c

data class FeedCategoryEntity(
    @c("tab_id") val tabId: Int?,
    @c("tab_template") val tabTemplate: Int?,
    @c("tab_name") val tabName: String?
)
