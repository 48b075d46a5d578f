/*
 * Forwards a LinkEndEntity only when its room_id equals the manager's currentRoomId, and logs and
 * drops every other entity.
 */
package com.cyvator.cp.peldanex

import app.log.AppLogger
import com.cyvator.cp.message.cmd.LinkEndEntity
import kotlinx.coroutines.flow.FlowCollector

class RoomRoleManagerSpecialFilter2Collector<T>(
    private val downstream: FlowCollector<T>,
    private val manager: RoomRoleManager
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val entity = value as LinkEndEntity
        // currentRoomId is read again for each event, so a room change applies to the next event
        // without rebuilding the flow.
        if (entity.room_id == manager.currentRoomId) {
            downstream.emit(value)
        } else {
            AppLogger.log(
                "RoomRoleManager",
                "drop roomid:${manager.currentRoomId} linkEndEntity:$entity"
            )
        }
    }
}
