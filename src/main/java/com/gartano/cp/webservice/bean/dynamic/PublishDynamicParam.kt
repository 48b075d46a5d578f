package com.gartano.cp.webservice.bean.dynamic

import com.gartano.cp.webservice.bean.JSONBean
import com.gartano.cp.webservice.bean.feed.AudioMoment
import com.gartano.cp.webservice.bean.feed.ImageMoment

/**
 * Body of the publish-dynamic call: text, pictures (each with its size) or a video, topics and "@" users.
 */
data class PublishDynamicParam(
    val content: String?,
    val images: List<ImageMoment>? = null,
    val video: VideoBean? = null,
    val voice: AudioMoment? = null,
    val topics: List<TopicBean>? = null,
    val atUids: List<String>? = null
) : JSONBean
