/*
 * Converts topic entities into TopicBean values, skipping any entry whose id or title is null or
 * empty.
 */
@file:JvmName("TopicMapper")

package com.cyvator.cp.dynamic.topic

import com.gartano.cp.webservice.bean.dynamic.TopicBean
import com.gartano.cp.webservice.bean.dynamic.TopicEntity
import com.gartano.cp.webservice.bean.dynamic.TopicListEntity

fun TopicEntity.toTopicBean(): TopicBean? {
    val topicId = this.topicId.takeIf { it.isNullOrEmpty().not() } ?: return null
    val title = this.title.takeIf { it.isNullOrEmpty().not() } ?: return null
    return TopicBean(topicId = topicId, title = title)
}

fun TopicListEntity.toTopicBeans(): ArrayList<TopicBean> {
    val result = ArrayList<TopicBean>()
    // A null list gives an empty result, and dropped items can make the output shorter than the
    // input.
    list?.forEach { item ->
        item.toTopicBean()?.let(result::add)
    }
    return result
}
