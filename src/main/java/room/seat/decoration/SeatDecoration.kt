/*
 * Seat decorations sort by priority and draw inside a Box for a seat index.
 */
package room.seat.decoration

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable

abstract class SeatDecoration : Comparable<SeatDecoration> {
    companion object {
    }

    abstract fun getPriority(): Int

    override fun compareTo(other: SeatDecoration): Int {
        // Negative when this priority is lower, e.g. 1 versus 3.
        return getPriority() - other.getPriority()
    }

    @Composable
    abstract fun BoxScope.buildDecoration(index: Int)
}
