/*
 * Shows collected rooms: each RoomCollectInfo row is drawn by RoomCollectProvider, whose click
 * handlers reach the listener held here.
 */
package com.cyvator.cp.user.collects

import com.chad.library.adapter.base.module.LoadMoreModule as i_2
import com.chad.library.adapter.base.BaseBinderAdapter
import com.gartano.cp.webservice.bean.room.RoomCollectInfo

class RoomCollectAdapter : BaseBinderAdapter(), i_2 {

    /**
     * Stays null until setRoomCollectListener runs, and row clicks do nothing until then.
     */
    var listener: RoomCollectListener? = null
        private set

    init {
        addItemBinder(RoomCollectInfo::class.java, RoomCollectProvider(), null)
    }

    fun setRoomCollectListener(listener: RoomCollectListener) {
        this.listener = listener
    }
}
