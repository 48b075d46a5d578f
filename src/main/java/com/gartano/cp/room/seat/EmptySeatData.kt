/*
 * A seat-list entry for an unoccupied seat, carrying a label and a gold flag.
 */
package com.gartano.cp.room.seat

data class EmptySeatData(val label: String, val isGold: Boolean = false) : SeatItem() {
    private val text: String = ""
}
