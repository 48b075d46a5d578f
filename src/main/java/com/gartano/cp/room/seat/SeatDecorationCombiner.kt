/*
 * Builds the view model's SeatDecoration from seat rectangles keyed by Int and the decoration
 * items, then logs the result under the RoomSeat tag.
 */
package com.gartano.cp.room.seat

import androidx.compose.ui.geometry.Rect
import room.seat.decoration.SeatDecoration as DecorationItem
import app.log.CpLogger

internal fun combineSeatDecorations(
    seatRects: Map<Int, Rect>,
    seats: List<DecorationItem>,
): RoomSeatViewModel.SeatDecoration {
    return RoomSeatViewModel.SeatDecoration(seatRects, seats).also {
        CpLogger.info("RoomSeat", "seatDecoration:$it")
    }
}
