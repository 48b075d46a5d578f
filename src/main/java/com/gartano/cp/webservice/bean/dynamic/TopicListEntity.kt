/*
 * Wraps the topic list a server reply carries; the list may be null.
 */
package com.gartano.cp.webservice.bean.dynamic

import com.gartano.cp.webservice.bean.JSONBean

data class TopicListEntity(val list: List<TopicEntity>?) : JSONBean
