/*
 * Converts a synced room record into seat info by passing the background, the mapped seat template
 * and guard. A null background becomes an empty string.
 */
package com.cyvator.cp.peldanex.sync

import com.gartano.cp.room.seat.RoomSeatInfo
import com.gartano.cp.room.seat.RoomSeatTemplate

/**
 * For example, layout "party_nine" gives PARTY, while null or "cp_six" gives THREE.
 */
fun PRoom.toRoomSeatInfo(): RoomSeatInfo =
    RoomSeatInfo(
        background ?: "",
        layoutToTemplate(layout),
        guard,
    )

// Unknown or missing layouts fall back to the three-seat template
private fun layoutToTemplate(layout: String?): RoomSeatTemplate =
    when (layout) {
        "radio_one" -> RoomSeatTemplate.RADIO
        "cp_three" -> RoomSeatTemplate.THREE
        "party_nine" -> RoomSeatTemplate.PARTY
        "cp_five" -> RoomSeatTemplate.FIVE
        else -> RoomSeatTemplate.THREE
    }
