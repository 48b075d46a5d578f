/*
 * Callbacks that RoomCollectProvider fires for row taps and cancel-collect taps.
 */
package com.cyvator.cp.user.collects

interface RoomCollectListener {
    fun onItemClick(position: Int, roomId: String, addTime: String?)
    fun onCancelCollect(roomId: String)
}
