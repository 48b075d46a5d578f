package com.cyvator.cp.peldanex

import com.cyvator.cp.message.group.RoomCloseEntity
import kotlinx.coroutines.flow.FlowCollector

class RoomCloseFilterCollector(
    private val collector: FlowCollector<RoomCloseEntity>,
    private val service: CpService
) : FlowCollector<RoomCloseEntity> {

    override suspend fun emit(value: RoomCloseEntity) {
        // The room id is read on every event, so it follows changes to roomInfo.
        if (value.room_id == service.roomInfo.roomId) {
            collector.emit(value)
        }
    }
}
