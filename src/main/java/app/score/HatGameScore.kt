/*
 * Per-seat map scores defaulting to zero; one icon string serves every seat.
 */
package app.score

data class HatGameScore(
    val seatScore: Map<Int, Long>,
    val icon: String,
) : ScoreSource() {
    override fun getScore(seatIndex: Int): Long {
        return seatScore[seatIndex] ?: 0
    }

    override fun getIcon(seatIndex: Int): Any = icon
}
