/*
 * Wraps each room-tips entity in a CtRoomTipsEvent and forwards it, suspending until the
 * downstream collector has handled it.
 */
package com.cyvator.cp.peldanex

import com.cyvator.cp.message.cmd.CtRoomTipsEntity
import kotlinx.coroutines.flow.FlowCollector

class CtRoomTipsMapCollector(private val downstream: FlowCollector<CtRoomTipsEvent>) : FlowCollector<CtRoomTipsEntity> {

    override suspend fun emit(value: CtRoomTipsEntity) {
        val ctRoomTipsEvent = CtRoomTipsEvent(value)
        downstream.emit(ctRoomTipsEvent)
    }
}
