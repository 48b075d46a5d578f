/*
 * Passes a punish entity downstream only when its room_id equals the service's current roomId and
 * isKick() is true; every other value is dropped silently.
 */
package com.cyvator.cp.peldanex

import com.cyvator.cp.message.cmd.RoomPunishEntity
import kotlinx.coroutines.flow.FlowCollector

class RoomPunishFilterCollector(
    private val collector: FlowCollector<RoomPunishEntity>,
    private val service: CpService
) : FlowCollector<RoomPunishEntity> {

    override suspend fun emit(value: RoomPunishEntity) {
        if (value.room_id == service.roomInfo.roomId && value.isKick()) {
            collector.emit(value)
        }
    }
}
