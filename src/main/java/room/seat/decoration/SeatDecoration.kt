package room.seat.decoration

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable

abstract class SeatDecoration : Comparable<SeatDecoration> {
    companion object {
    }

    abstract val priority: Int

    /**
     * Ascending by priority: a lower priority compares as smaller, and equal priorities compare as
     * 0.
     */
    override fun compareTo(other: SeatDecoration): Int {
        return priority - other.priority
    }

    @Composable
    abstract fun BoxScope.BuildDecoration(index: Int)
}
