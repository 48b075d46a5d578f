/*
 * Merges three view model flows via seatStateCombine into seatStateSink, emitting only after each
 * flow has produced a value.
 */
package com.cyvator.cp.peldanex

import com.gartano.cp.room.seat.RoomSeatFragment

import kotlinx.coroutines.flow.combine

internal class SeatStateCombineCollector(
    private val model: PeldaNexViewModel,
    private val fragment: RoomSeatFragment
) {
    suspend fun run() {
        combine(
            model.v0(),
            model.K0(),
            model.G0(),
            seatStateCombine(fragment)
        ).collect(seatStateSink)
    }
}
