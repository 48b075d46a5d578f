/*
 * Lays out five seats in a BoxScope: index 0 at top center, then two CpRow pairs (indices 1 and 2,
 * then 3 and 4) offset 85dp and 183dp from the top. Each pair's start and end padding is the value
 * stageWidth returns for its stage. Seat clicks and layout coordinates go out with the seat's list
 * index, and a stage click reports both seat indices of its pair through onSeatEvent.
 */
package com.gartano.cp.room.seat.template

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.unit.dp
import com.gartano.cp.room.seat.RoomSeatTemplate
import com.gartano.cp.room.seat.SeatItem
import com.gartano.cp.room.seat.SeatPresets
import com.gartano.cp.room.seat.cpgame.CpStage
import room.seat.fiveseat.CpRow
import room.seat.fiveseat.stageWidth
import room.seat.item.SeatBox

/**
 * 五座模板：顶部居中 1 座（索引 0），下方两组各 2 座（索引 1、2 与 3、4），每组配一个 [CpStage]。
 * 座位数不等于 [RoomSeatTemplate.FIVE] 时不绘制。
 */
@Composable
fun BoxScope.FiveSeatTemplate(
    list: List<SeatItem> = SeatPresets.getFiveSeats(),
    firstStage: CpStage?,
    secondStage: CpStage?,
    onSeatClick: (Int) -> Unit = {},
    onSeatEvent: (Int, Int) -> Unit = { _, _ -> },
    onSeatPositioned: (Int, LayoutCoordinates) -> Unit = { _, _ -> },
) {
    // A list of any other size, even an empty one, draws nothing and fires no callbacks, so the
    // fixed indices below are read only for lists of the template's size.
    if (list.size != RoomSeatTemplate.FIVE.size) return

    // 顶行（索引 0）：顶部居中
    SeatBox(
        seat = list[0],
        modifier = Modifier.align(Alignment.TopCenter),
        onClick = { onSeatClick(0) },
        onPositioned = { onSeatPositioned(0, it) },
    )

    // 第一组：索引 1、2，top 85
    val firstLaneH = stageWidth(firstStage)
    // The same padding on start and end narrows the row equally on both sides.
    CpRow(
        stage = firstStage,
        seatLeft = list[1],
        onLeftSeatClick = { onSeatClick(1) },
        onLeftSeatLayout = { onSeatPositioned(1, it) },
        seatRight = list[2],
        onRightSeatClick = { onSeatClick(2) },
        onRightSeatLayout = { onSeatPositioned(2, it) },
        onStageClick = { onSeatEvent(1, 2) },
        modifier = Modifier.padding(start = firstLaneH, top = 85.dp, end = firstLaneH),
    )
    // 第二组：索引 3、4，top 183
    val secondLaneH = stageWidth(secondStage)
    // At 183dp this row starts 98dp below the first row's 85dp offset, so a first row taller than
    // 98dp would overlap it.
    CpRow(
        stage = secondStage,
        seatLeft = list[3],
        onLeftSeatClick = { onSeatClick(3) },
        onLeftSeatLayout = { onSeatPositioned(3, it) },
        seatRight = list[4],
        onRightSeatClick = { onSeatClick(4) },
        onRightSeatLayout = { onSeatPositioned(4, it) },
        onStageClick = { onSeatEvent(3, 4) },
        modifier = Modifier.padding(start = secondLaneH, top = 183.dp, end = secondLaneH),
    )
}
