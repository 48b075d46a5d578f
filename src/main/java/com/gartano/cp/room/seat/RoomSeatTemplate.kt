package com.gartano.cp.room.seat

/**
 * The room's seat layouts (PRoom.layout radio_one / cp_three / cp_five / party_nine) and how many
 * seats each has.
 */
enum class RoomSeatTemplate(val size: Int) {
    RADIO(1),
    THREE(3),
    FIVE(5),
    PARTY(9),
}
