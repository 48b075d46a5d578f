package com.gartano.cp.webservice.bean.dynamic

import com.gartano.cp.webservice.bean.JSONBean

/**
 * A topic as the server returns it; either field may be missing.
 */
data class TopicEntity(val topicId: String?, val title: String?) : JSONBean
