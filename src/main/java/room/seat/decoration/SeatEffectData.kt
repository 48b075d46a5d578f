/*
 * Ties one seat number to one animation URL.
 */
package room.seat.decoration

data class SeatEffectData(
    val seat: Int,
    val animationUrl: String
)
