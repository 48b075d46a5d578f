/*
 * Mutable pair of remaining time and the game's introduction text.
 */
package room.seat.decoration

data class HatGameCountDown(var remainTime: Long, var gameIntroduction: String)
