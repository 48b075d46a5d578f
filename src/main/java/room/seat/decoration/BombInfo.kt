package room.seat.decoration

/**
 * The hat game's bomb: its image and the seat index it sits on, matched like [HatInfo].
 */
data class BombInfo(val bomb: String, val index: Int)
