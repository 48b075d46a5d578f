/*
 * Logs the seat UI state's string form under the RoomSeat tag.
 */
package com.gartano.cp.room.seat

import app.log.CpLogger

internal fun logUiState(uiState: RoomSeatUiState) {
    CpLogger.info("RoomSeat", "uiState:$uiState")
}
