/*
 * Microphone flags feeding the bottom bar state; both default to false.
 */
package com.gartano.cp.room.bottom

data class BottomMicStatus(
    val hasMic: Boolean = false,
    val audioOn: Boolean = false,
)
