/*
 * Forwards a RoomCloseEntity only when its room_id equals the room id supplied by either a
 * PeldaNexViewModel or a CpService.
 */
package com.cyvator.cp.peldanex

import com.cyvator.cp.message.group.RoomCloseEntity
import kotlinx.coroutines.flow.FlowCollector

/**
 * roomId is a function, so the id is read afresh on every emit instead of being fixed at
 * construction.
 */
class RoomCloseFilterCollector<T> private constructor(private val downstream: FlowCollector<RoomCloseEntity>,
                                  private val roomId: () -> String) : FlowCollector<T> {

    constructor(downstream: FlowCollector<RoomCloseEntity>, model: PeldaNexViewModel) : this(downstream, { model.roomInfo.roomId })

    /** The room service's filter: close messages of the room it runs. */
    constructor(collector: FlowCollector<RoomCloseEntity>, service: CpService) : this(collector, { service.roomInfo.roomId })

    override suspend fun emit(value: T) {
        val message = value as RoomCloseEntity
        message.let {
            // Close messages for any other room are dropped without an emit.
            if(it.room_id == roomId()){
                downstream.emit(message)
            }
        }

    }
}
