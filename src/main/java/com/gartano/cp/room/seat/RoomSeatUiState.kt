/*
 * Immutable snapshot of room details, seat entries, CP status, optional guard and default
 * background.
 */
package com.gartano.cp.room.seat

import com.cyvator.cp.peldanex.sync.PRoomGuard

data class RoomSeatUiState(
    val roomInfo: RoomSeatInfo,
    val userSeatData: List<SeatItem>,
    val cpStatus: RoomCpStatus,
    val guard: PRoomGuard?,
    val defaultBackground: Int,
    val hasGaldeTo: Boolean,
)
