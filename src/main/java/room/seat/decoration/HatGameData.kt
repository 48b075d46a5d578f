package room.seat.decoration

/**
 * hasInfo is computed once at construction, and since every field is val it stays accurate.
 */
data class HatGameData(
    val gameId: String,
    val remain: Long,
    val gameIntroduction: String,
    val hatInfo: HatInfo?,
    val bombInfo: BombInfo?
) {
    // True while the game is running or a hat or bomb is placed on a seat.
    val hasInfo: Boolean = remain > 0 || bombInfo != null || hatInfo != null

    // The hat takes precedence over the bomb when both sit on the same seat.
    fun getUrlForSeat(seat: Int): String? {
        hatInfo?.let {
            if (it.index == seat) {
                return it.hat
            }
        }
        bombInfo?.let {
            if (it.index == seat) {
                return it.bomb
            }
        }
        return null
    }
}
