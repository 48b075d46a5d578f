/*
 * Logs each room wrapper from the view model, maps it to seat info, and hands the results to
 * RoomSeatInfoCollector.
 */
package com.cyvator.cp.peldanex

import com.gartano.cp.room.seat.RoomSeatFragment

import kotlinx.coroutines.flow.onEach

internal class RoomSeatObserverLambda(
    private val model: PeldaNexViewModel,
    private val fragment: RoomSeatFragment,
    private val key: String
) {
    suspend fun run() {
        RoomSeatMappedFlow(
            model.u0().onEach(UserRoomLogLambda()::invoke)
        ).collect(RoomSeatInfoCollector(fragment, key))
    }
}
