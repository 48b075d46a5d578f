package com.gartano.cp.room.seatmanager

import com.gartano.cp.webservice.bean.SimpleResponseResult

/** What the seat manager reports back to its fragment: a finished action, shown as a toast. */
sealed class RoomSeatManagerEvent {
    data class SuccessEvent(val result: SimpleResponseResult) : RoomSeatManagerEvent()
}
