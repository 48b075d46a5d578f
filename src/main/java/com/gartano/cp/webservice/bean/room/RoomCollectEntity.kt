/*
 * Holds a page of RoomCollectInfo entries, with a more flag and an offset for paging.
 */
package com.gartano.cp.webservice.bean.room

import com.gartano.cp.common.util.Logger2
import com.gartano.cp.webservice.bean.JSONBean

data class RoomCollectEntity(
        val list: List<RoomCollectInfo>,
        val more: Boolean,
        val offset: Int
) : JSONBean {
    fun isEmpty(): Boolean {
        // Logs whether the list is empty before returning that result.
        Logger2.g("RoomCollectEntity", list.isEmpty())
        return list.isEmpty()
    }

    fun isLoadMore(): Boolean {
        return more
    }
}
