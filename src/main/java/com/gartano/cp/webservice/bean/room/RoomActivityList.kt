/*
 * Wraps a nullable list of RoomActivity entries, so callers must handle a missing list.
 */
package com.gartano.cp.webservice.bean.room

import com.gartano.cp.webservice.bean.JSONBean

data class RoomActivityList(
        val list: List<RoomActivity>?
) : JSONBean
