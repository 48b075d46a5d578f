package com.gartano.cp.webservice.bean.dynamic

import com.gartano.cp.webservice.bean.JSONBean
import com.gartano.cp.webservice.bean.feed.AudioMoment

/**
 * Body of the publish-dynamic call: text, pictures or a video, topics and "@" users.
 */
data class PublishDynamicParam(
    val content: String?,
    val images: List<String>? = null,
    val video: VideoBean? = null,
    val voice: AudioMoment? = null,
    val topics: List<TopicBean>? = null,
    val atUids: List<String>? = null
) : JSONBean
