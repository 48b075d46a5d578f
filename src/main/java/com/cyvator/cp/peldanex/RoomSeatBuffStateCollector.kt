/*
 * Relays every buff-state emission, null included, to the seat fragment as a room status change,
 * then sends the target gift bean as a seat update only when the stage key is target_attack.
 */
package com.cyvator.cp.peldanex

import app.log.AppLogger
import com.gartano.cp.room.seat.RoomSeatFragment
import kotlinx.coroutines.flow.FlowCollector
import app.galdeto.GaldeToBean as PkBuffPopState

internal class RoomSeatBuffStateCollector(
    private val fragment: RoomSeatFragment
) : FlowCollector<PkBuffPopState?> {
    override suspend fun emit(buff: PkBuffPopState?) {
        fragment.onRoomStatusChanged(buff)
        if (buff != null && buff.currentStageKey == "target_attack") {
            AppLogger.log("PeldaNex", "pkBuffPopState : targetGiftBean = ${buff.targetGiftBean}")
            fragment.onRoomSeatsUpdate(buff.targetGiftBean)
        }
    }
}
