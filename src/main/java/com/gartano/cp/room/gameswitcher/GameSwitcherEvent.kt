/*
 * Sealed event type whose one case carries the result of a submit.
 */
package com.gartano.cp.room.gameswitcher

import com.gartano.cp.webservice.bean.SimpleResponseResult

sealed class GameSwitcherEvent {
    data class SubmitEvent(
        val result: SimpleResponseResult,
    ) : GameSwitcherEvent()
}
