/*
 * Converts link-agree messages into HostLink values for a downstream collector, and logs the room
 * and link ids along the way.
 */
package com.cyvator.cp.peldanex

import com.cyvator.cp.peldanex.RoomLink.HostLink
import com.cyvator.cp.message.cmd.LinkApplyAgreeEntity

import app.log.AppLogger

import kotlinx.coroutines.flow.FlowCollector

internal class LinkApplyAgreeCollector(
    private val collector: FlowCollector<HostLink>
) : FlowCollector<LinkApplyAgreeEntity> {

    // Emits only when both link id and room id are present.
    override suspend fun emit(value: LinkApplyAgreeEntity) {
        // The nested lets yield null when either id is null, so a dropped message is neither
        // logged nor emitted.
        val hostLink = value.link_id?.let { linkId ->
            value.room_id?.let { roomId ->
                AppLogger.f(
                    "RoomRoleManager",
                    "hostAction roomid:$roomId linkId:$linkId"
                )
                // The audio flag comes first, followed by the link id and then the room id.
                HostLink(value.auidoOn, linkId, roomId)
            }
        }
        if (hostLink != null) {
            collector.emit(hostLink)
        }
    }
}
