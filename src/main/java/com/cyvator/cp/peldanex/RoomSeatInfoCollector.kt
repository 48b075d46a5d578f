/*
 * Receives mapped seat info, logs it, forwards it to the seat fragment, and stores its sizeTag in
 * the user session under the given key.
 */
package com.cyvator.cp.peldanex

import android.util.Log

import com.gartano.cp.room.seat.RoomSeatFragment
import com.gartano.cp.room.seat.RoomSeatInfo

import kotlinx.coroutines.flow.FlowCollector

import app.log.UserSession

internal class RoomSeatInfoCollector(
    private val fragment: RoomSeatFragment,
    private val key: String
) : FlowCollector<RoomSeatInfo> {
    override suspend fun emit(value: RoomSeatInfo) {
        Log.d("PeldaNex", "roomSeatInfo:$value")
        fragment.onRoomSeatInfo(value)
        UserSession.update(key, value.sizeTag)
    }
}
