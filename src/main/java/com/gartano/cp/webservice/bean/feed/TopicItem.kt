/*
 * A topic's numeric id and title, both optional, decoded from JSON.
 */
package com.gartano.cp.webservice.bean.feed

import androidx.annotation.Keep

import com.gartano.cp.webservice.bean.JSONBean

@Keep
data class TopicItem(
    val id: Int? = null,
    val title: String? = null
): JSONBean
