/*
 * Forwards every hat game message from the view model's event flow to the seat fragment.
 */
package com.cyvator.cp.peldanex

import com.gartano.cp.room.seat.RoomSeatFragment

internal class SeatEventCollectLambda(
    private val model: PeldaNexViewModel,
    private val fragment: RoomSeatFragment
) {
    suspend fun run() {
        model.j0().collect(SeatEventEmitter(fragment))
    }
}
