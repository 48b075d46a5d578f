/*
 * Play-mode entry whose three flags come from exact, case-sensitive matches on id.
 */
package com.gartano.cp.room.gameswitcher

data class RoomPlayMode(
    val name: String,
    val id: String,
    val isSelected: Boolean,
) {

    val sudGame: Boolean = id == "sud_game"

    val hatContest: Boolean = id == "hat_contest"

    val galdeTo: Boolean = id == "room_pk"
}
