/*
 * Seat scores from a map, zero for missing seats, all sharing one common icon.
 */
package app.score

import com.gartano.cp.room.seat.PkIcons

data class CommonScore(
    val seatScore: Map<Int, Long>
) : ScoreSource() {
    override fun getScore(seatIndex: Int): Long {
        return seatScore[seatIndex] ?: 0
    }

    override fun getIcon(seatIndex: Int): Any = PkIcons.commonIcon
}
