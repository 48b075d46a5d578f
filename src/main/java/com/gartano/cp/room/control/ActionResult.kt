/*
 * Wraps a SimpleResponseResult in a sealed room control event so callers can match on the event
 * type.
 */
package com.gartano.cp.room.control

import com.gartano.cp.webservice.bean.SimpleResponseResult

sealed class RoomControlEvent {
    data class ActionResult(val result: SimpleResponseResult) : RoomControlEvent()
}
