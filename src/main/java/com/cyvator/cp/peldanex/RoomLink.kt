/*
 * A room link is either a host link with its own audio flag or an audience link, whose audioOn is
 * always false.
 */
package com.cyvator.cp.peldanex

sealed class RoomLink(
    open val linkId: String, open val roomId: String, open val audioOn: Boolean
) {
    data class HostLink(
        override val audioOn: Boolean,
        override val linkId: String,
        override val roomId: String
    ) : RoomLink(linkId, roomId, audioOn)

    data class AudienceLink(
        override val linkId: String,
        override val roomId: String
    ) : RoomLink(linkId, roomId, false)
}
