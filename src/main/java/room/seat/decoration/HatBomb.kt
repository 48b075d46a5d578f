/*
 * Pairs a seat number with the animation URL played there.
 */
package room.seat.decoration

data class HatBomb(val seat: Int, val animationUrl: String)
