/*
 * Converts link-end messages into AudienceLink values for a downstream collector, and logs the
 * room and link ids along the way.
 */
package com.cyvator.cp.peldanex

import com.cyvator.cp.peldanex.RoomLink.AudienceLink
import com.cyvator.cp.message.cmd.LinkEndEntity

import app.log.AppLogger

import kotlinx.coroutines.flow.FlowCollector

internal class LinkEndCollector(
    private val collector: FlowCollector<AudienceLink>
) : FlowCollector<LinkEndEntity> {

    // Emits only when both link id and room id are present.
    override suspend fun emit(value: LinkEndEntity) {
        // The nested lets yield null when either id is null, so a dropped message is neither
        // logged nor emitted.
        val audienceLink = value.link_id?.let { linkId ->
            value.room_id?.let { roomId ->
                AppLogger.f(
                    "RoomRoleManager",
                    "audienceAction roomid:$roomId linkId:$linkId"
                )
                // Unlike the agree path, no audio flag is carried here; only the link id and room
                // id are used.
                AudienceLink(linkId, roomId)
            }
        }
        if (audienceLink != null) {
            collector.emit(audienceLink)
        }
    }
}
