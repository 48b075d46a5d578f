package com.cyvator.cp.peldanex

import com.cyvator.cp.message.group.RoomCloseEntity
import kotlinx.coroutines.flow.FlowCollector

class RoomCloseFilterCollector<T>(private val downstream: FlowCollector<RoomCloseEntity>,
                                  val model: PeldaNexViewModel) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val message = value as RoomCloseEntity
        message.let {
            // roomId is read again at each emit, so close messages for any other room are dropped.
            if(it.room_id == model.roomInfo.roomId){
                downstream.emit(message)
            }
        }

    }
}
