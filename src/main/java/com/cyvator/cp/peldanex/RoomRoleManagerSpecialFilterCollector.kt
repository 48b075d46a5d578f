/*
 * Filters each emitted link-apply-agree entity by room: one that matches the manager's current
 * room is forwarded downstream, and any other is logged and dropped.
 */
package com.cyvator.cp.peldanex

import com.cyvator.cp.message.cmd.CmdMsgEnum
import com.cyvator.cp.message.cmd.LinkApplyAgreeEntity
import kotlinx.coroutines.flow.FlowCollector
import app.log.AppLogger

class RoomRoleManagerSpecialFilterCollector<T>(
    private val downstream: FlowCollector<T>,
    private val manager: RoomRoleManager,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val linkApplyAgree = value as LinkApplyAgreeEntity
        // currentRoomId() is read on every emission, so the filter follows room changes during
        // collection.
        val shouldForward = linkApplyAgree.room_id == manager.currentRoomId()
        if (!shouldForward) {
            AppLogger.log("RoomRoleManager", "drop,currentRoomId:${manager.currentRoomId()}, linkApplyAgree:${CmdMsgEnum.LinkApplyAgree}")
        }
        if (shouldForward) {
            downstream.emit(value)
        }
    }
}
