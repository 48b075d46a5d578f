/*
 * One layout option with its name, layout value and selection flag.
 */
package com.gartano.cp.room.gameswitcher

data class RoomGameLayout(
    val name: String,
    val layout: String,
    val isSelected: Boolean,
)
