/*
 * Applies each emitted room link unless it equals the current one. If the role applies and the
 * link reports, that link becomes current. Otherwise the engine role is reset, the link's end is
 * reported and an audience link for the same id in the manager's room takes its place. Both
 * branches then refresh hostState and publish a role change.
 */
package com.cyvator.cp.peldanex

import com.cyvator.cp.peldanex.RoomLink.AudienceLink
import com.cyvator.cp.peldanex.RoomLink.HostLink
import kotlinx.coroutines.flow.FlowCollector
import app.log.AppLogger

class RoleStateCollector(private val manager: RoomRoleManager) : FlowCollector<RoomLink> {
    override suspend fun emit(value: RoomLink) {
        if (manager.currentLink == value) return
        // The && short-circuits, so reportLink is skipped when applyRole fails.
        val success = manager.applyRole(value) && reportLink(value)

        AppLogger.log("RoomRoleManager", "start() called with: roleState = $value,success:$success")
        if (success) {
            manager.updateRole(value)
            manager.hostState.value = manager.currentLink is HostLink
            manager.publish("RoleStateChanged")
        } else {
            manager.engine.setClientRole(2)
            reportLinkEnd(value.linkId, roomId = value.roomId)
            val audience = AudienceLink(value.linkId, manager.roomId)
            manager.updateRole(audience)
            manager.hostState.value = manager.currentLink is HostLink
            manager.publish("RoleStateChanged")
        }
        // The own link ended: "已下麦" (LinkEndNotifier).
        if (value is AudienceLink) LinkEndNotifier(value, manager).run()
    }
}
