package com.gartano.cp.room.seat

import com.gartano.cp.webservice.bean.SimpleResponseResult

sealed class SeatEvent {

    /**
     * Protected constructor: code outside this class cannot build it directly.
     */
    data class ShowDatePlay protected constructor(
            val uid: String,
            val sceneSource: String
    ) : SeatEvent()

    data class ActionResult(val result: SimpleResponseResult) : SeatEvent()

    data class Schema(val url: String): SeatEvent()

}
