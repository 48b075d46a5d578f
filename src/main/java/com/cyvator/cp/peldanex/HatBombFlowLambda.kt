package com.cyvator.cp.peldanex

import com.gartano.cp.room.seat.RoomSeatFragment

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.h_2

internal class HatBombFlowLambda(
    private val model: PeldaNexViewModel,
    private val fragment: RoomSeatFragment
) {
    suspend fun run() {
        // collectLatest cancels the running handler when a newer bomb arrives, so that handler's
        // clear never runs.
        h_2.l(model.i0()).collectLatest(HatBombCollectLambda(fragment)::invoke)
    }
}
