/*
 * A sealed set of seat events: a date-play request for a user, a wrapped response result, and a
 * URL string.
 */
package com.gartano.cp.room.seat

import com.gartano.cp.webservice.bean.SimpleResponseResult

sealed class SeatEvent {

    /**
     * Because the constructor is protected, code outside the class builds this event through the
     * companion's of.
     */
    data class ShowDatePlay protected constructor(
            val uid: String,
            val sceneSource: String
    ) : SeatEvent() {
        companion object {
            /** The date-play panel [sceneSource] for the user [uid]. */
            fun of(uid: String, sceneSource: String) = ShowDatePlay(uid, sceneSource)
        }
    }

    data class ActionResult(val result: SimpleResponseResult) : SeatEvent()

    data class Schema(val url: String): SeatEvent()

}
