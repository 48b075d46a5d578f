/*
 * Lays out a one-seat room inside a BoxScope, with the single seat centred and a guard element
 * pinned near the top-right corner, reporting clicks and layout positions by seat index 0.
 */
package room.seat.fiveseat

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.unit.dp
import com.gartano.cp.room.seat.RoomSeatTemplate
import com.gartano.cp.room.seat.SeatItem
import com.cyvator.cp.peldanex.sync.PRoomGuard
import room.seat.item.SeatBox

@Composable
internal fun BoxScope.renderOneSeat(
    seats: List<SeatItem> = emptyList(),
    guard: PRoomGuard? = null,
    onSeatClick: (Int) -> Unit = {},
    onGuardClick: () -> Unit = {},
    onSeatPositioned: (Int, LayoutCoordinates) -> Unit = { _, _ -> },
) {
    // Draws nothing, guard included, unless the seat list has exactly the RADIO template's size,
    // so seats[0] below is only read when the count matches.
    if (seats.size != RoomSeatTemplate.RADIO.size) return
    SeatBox(
        seat = seats[0],
        modifier = Modifier.align(Alignment.Center),
        onClick = { onSeatClick(0) },
        onPositioned = { onSeatPositioned(0, it) },
    )
    // The guard is passed through even when null; it sits 15 dp down and 50 dp in from the end
    // edge.
    guardSeat(
        guard = guard,
        modifier = Modifier
            .align(Alignment.TopEnd)
            .padding(start = 0.dp, top = 15.dp, end = 50.dp, bottom = 0.dp),
        onClick = onGuardClick,
    )
}
