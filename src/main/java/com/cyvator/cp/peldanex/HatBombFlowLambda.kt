/*
 * Feeds non-null hat bombs from the view model to HatBombCollectLambda, cancelling any
 * still-running handler when a newer bomb arrives.
 */
package com.cyvator.cp.peldanex

import com.gartano.cp.room.seat.RoomSeatFragment

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterNotNull

internal class HatBombFlowLambda(
    private val model: PeldaNexViewModel,
    private val fragment: RoomSeatFragment
) {
    suspend fun run() {
        model.i0().filterNotNull().collectLatest(HatBombCollectLambda(fragment)::invoke)
    }
}
