/*
 * Pairs a hat string with an integer index.
 */
package room.seat.decoration

data class HatInfo(val hat: String, val index: Int)
