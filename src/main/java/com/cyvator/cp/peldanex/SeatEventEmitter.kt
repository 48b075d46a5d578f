/*
 * Passes each HatGameData value unchanged to the fragment's room-message handler, with no
 * filtering or logging.
 */
package com.cyvator.cp.peldanex

import com.gartano.cp.room.seat.RoomSeatFragment

import kotlinx.coroutines.flow.FlowCollector

import room.seat.decoration.HatGameData

internal class SeatEventEmitter(
    private val fragment: RoomSeatFragment
) : FlowCollector<HatGameData> {
    override suspend fun emit(value: HatGameData) {
        fragment.onRoomMessage(value)
    }
}
