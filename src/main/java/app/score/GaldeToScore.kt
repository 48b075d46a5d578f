/*
 * Map-backed seat scores, zero when missing; all seats share one icon string.
 */
package app.score

data class GaldeToScore(
    val seatScore: Map<Int, Long>,
    val icon: String,
) : ScoreSource() {
    override fun getScore(seatIndex: Int): Long {
        return seatScore[seatIndex] ?: 0
    }

    override fun getIcon(seatIndex: Int): Any = icon
}
