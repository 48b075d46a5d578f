/*
 * Holds the immutable state of a topic screen; every field defaults to null, so TopicUiState()
 * carries no topics, selection or search key.
 */
package com.cyvator.cp.dynamic.topic

import com.gartano.cp.webservice.bean.dynamic.TopicBean

data class TopicUiState(
    val hotTopics: ArrayList<TopicBean>? = null,
    val searchTopics: ArrayList<TopicBean>? = null,
    val selectedTopics: ArrayList<TopicBean>? = null,
    val createTopic: TopicBean? = null,
    val searchKey: String? = null
)
