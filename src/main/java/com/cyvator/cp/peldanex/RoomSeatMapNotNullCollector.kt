/*
 * Converts each upstream room wrapper's bean to seat info and passes on only non-null results.
 */
package com.cyvator.cp.peldanex

import com.gartano.cp.room.seat.RoomSeatInfo
import com.cyvator.cp.peldanex.sync.PRoom
import com.cyvator.cp.peldanex.sync.toRoomSeatInfo
import com.cyvator.cp.peldanex.sync.SyncBeanWrapper

import kotlinx.coroutines.flow.FlowCollector

internal class RoomSeatMapNotNullCollector<T>(
    private val downstream: FlowCollector<RoomSeatInfo>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Values must be SyncBeanWrapper instances; the PRoom type argument is erased and not
        // checked here.
        val roomWrapper = value as SyncBeanWrapper<PRoom>
        val seatInfo = roomWrapper.bean?.toRoomSeatInfo()
        if (seatInfo != null) {
            downstream.emit(seatInfo)
        }
    }
}
