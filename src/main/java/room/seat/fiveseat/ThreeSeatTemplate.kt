/*
 * Lays out a three-seat room in a BoxScope: seat 0 as the main seat at the top centre, and seats 1
 * and 2 as a pair in a row around a stage. Every seat callback gets the seat's list index, so
 * callers map clicks and positions back by index. A stage click reports the pair (1, 2) through
 * onSeatPairChanged, not a single seat.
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
import com.gartano.cp.room.seat.cpgame.CpStage
import room.seat.item.MainSeatBox

@Composable
internal fun BoxScope.renderThreeSeat(
    seats: List<SeatItem> = emptyList(),
    stage: CpStage?,
    onSeatClick: (Int) -> Unit = {},
    onSeatPairChanged: (Int, Int) -> Unit = { _, _ -> },
    onSeatPositioned: (Int, LayoutCoordinates) -> Unit = { _, _ -> },
) {
    // Skips all drawing unless the list size equals the THREE template's size, so the fixed
    // indices 0 to 2 are only read when the count matches.
    if (seats.size != RoomSeatTemplate.THREE.size) return
    MainSeatBox(
        seat = seats[0],
        modifier = Modifier.align(Alignment.TopCenter),
        onClick = { onSeatClick(0) },
        onPositioned = { onSeatPositioned(0, it) },
    )
    // One stageWidth value pads both the start and end of the row, so the insets match on each
    // side; the row starts 112 dp from the top of the box.
    val horizontalPadding = stageWidth(stage)
    CpRow(
        modifier = Modifier.padding(start = horizontalPadding, top = 112.dp, end = horizontalPadding),
        stage = stage,
        seatLeft = seats[1],
        onLeftSeatClick = { onSeatClick(1) },
        onLeftSeatLayout = { onSeatPositioned(1, it) },
        seatRight = seats[2],
        onRightSeatClick = { onSeatClick(2) },
        onRightSeatLayout = { onSeatPositioned(2, it) },
        onStageClick = { onSeatPairChanged(1, 2) },
    )
}
