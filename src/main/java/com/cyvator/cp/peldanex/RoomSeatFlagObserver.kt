/*
 * Passes each value of the view model's mute flow to the fragment's onMuteChanged; invoke suspends
 * until that flow completes or the calling coroutine is cancelled.
 */
package com.cyvator.cp.peldanex

import com.gartano.cp.room.seat.RoomSeatFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

internal class RoomSeatFlagObserver(
    private val model: PeldaNexViewModel,
    private val fragment: RoomSeatFragment
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        model.muteFlow().collect(object : FlowCollector<Boolean> {
            override suspend fun emit(value: Boolean) {
                fragment.onMuteChanged(value)
            }
        })
    }
}
