/*
 * Logs every audio-switch event together with the manager's current room and link, then forwards
 * it only if both its room_id and its link_id match.
 */
package com.cyvator.cp.peldanex

import app.log.AppLogger
import com.cyvator.cp.message.cmd.LinkAudioSwitchEntity
import kotlinx.coroutines.flow.FlowCollector

class RoomRoleManagerSpecialFilter3Collector<T>(
    private val downstream: FlowCollector<T>,
    private val manager: RoomRoleManager
) : FlowCollector<T> {
    /**
     * Room and link are read from the manager for each event, so the filter follows changes made
     * between events.
     */
    override suspend fun emit(value: T) {
        val entity = value as LinkAudioSwitchEntity
        AppLogger.log(
            "RoomRoleManager",
            "currentRoomId:${manager.currentRoomId},currentLinkId:${manager.currentLink?.linkId},linkAudioSwitch:$entity"
        )
        // Only pass switches that belong to the current room and link
        if (entity.room_id == manager.currentRoomId && entity.link_id == manager.currentLink?.linkId) {
            downstream.emit(value)
        }
    }
}
