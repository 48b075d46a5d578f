/*
 * Builds a ContainerDecoration from the room info, seat user and seat status, adding the view
 * model's schema listener. It does no checking or transformation of its inputs.
 */
package com.gartano.cp.room.seat

import room.seat.decoration.ContainerDecoration
import room.seat.decoration.HatGameCountDown
import room.seat.decoration.GaldeToDecor

class SeatStateCombiner(private val viewModel: RoomSeatViewModel) {
    suspend operator fun invoke(
        roomInfo: RoomSeatInfo,
        seatUser: HatGameCountDown,
        seatStatus: GaldeToDecor
    ): ContainerDecoration {
        return ContainerDecoration(
            roomInfo,
            seatUser,
            seatStatus,
            RoomSeatViewModel.getSchemaListener(viewModel)
        )
    }
}
