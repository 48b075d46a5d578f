/*
 * Builds each empty-seat list once, when the file loads, and maps every RoomSeatTemplate to one of
 * them, so callers share the same list instances.
 */
package com.gartano.cp.room.seat

import com.cyvator.cp.peldanex.sync.PUserItem

private val threeSeats: List<EmptySeatData> = (0 until 3).map {
    // Index 0 gets the host label; index 1 gets seatIndexText(2), so labels follow one-based seat
    // numbers.
    if (it == 0) EmptySeatData("主持人") else EmptySeatData(PUserItem.seatIndexText(it + 1))
}
val fiveSeats: List<EmptySeatData> = (0 until 5).map {
    if (it == 0) EmptySeatData("主持人") else EmptySeatData(PUserItem.seatIndexText(it + 1))
}
private val nineSeatsWithHost: List<EmptySeatData> = (0 until 9).map {
    // Only index 8, the last of the nine, passes true as the second argument.
    if (it == 0) EmptySeatData("主持人") else EmptySeatData(PUserItem.seatIndexText(it + 1), it == 8)
}
private val hostOnlySeat: List<EmptySeatData> = listOf(EmptySeatData("主持人"))
val numberedSeats: List<EmptySeatData> = (1..9).map { seat ->
    EmptySeatData(PUserItem.seatIndexText(seat), seat == 9)
}
/**
 * Same labels as numberedSeats, but no seat passes the second argument.
 */
val plainSeats: List<EmptySeatData> = (1..9).map { seat ->
    EmptySeatData(PUserItem.seatIndexText(seat))
}

/** The empty seats of each layout, shown where nobody sits. */
object SeatPresets {
    fun getFiveSeats(): List<EmptySeatData> = fiveSeats

    fun emptySeats(template: RoomSeatTemplate): List<EmptySeatData> = when (template) {
        RoomSeatTemplate.RADIO -> hostOnlySeat
        RoomSeatTemplate.THREE -> threeSeats
        RoomSeatTemplate.FIVE -> fiveSeats
        RoomSeatTemplate.PARTY -> nineSeatsWithHost
    }
}
