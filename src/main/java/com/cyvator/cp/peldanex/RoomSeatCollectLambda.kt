package com.cyvator.cp.peldanex

import com.gartano.cp.room.seat.RoomSeatFragment

/**
 * Forwards the view model's flow to the seat fragment. The flow never completes.
 */
internal class RoomSeatCollectLambda(
    private val model: PeldaNexViewModel,
    private val fragment: RoomSeatFragment,
) {
    suspend fun collectBuffState() {
        val collector = RoomSeatBuffStateCollector(fragment)
        // Suspends until the buff-state flow completes or the calling coroutine is cancelled.
        model.buffStateFlow().collect(collector)
    }
}
