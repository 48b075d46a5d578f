/*
 * Packs a seats list, which may be null, and a follow map keyed by seat number into a
 * SeatSnapshot. It does no other work.
 */
package com.gartano.cp.room.seat

import room.seat.decoration.SeatEffectData

class SeatSnapshotLambda {
    suspend operator fun invoke(
        seats: List<SeatEffectData>?,
        followMap: Map<Int, UserSeat>
    ): RoomSeatViewModel.SeatSnapshot {
        return RoomSeatViewModel.SeatSnapshot(seats, followMap)
    }
}
