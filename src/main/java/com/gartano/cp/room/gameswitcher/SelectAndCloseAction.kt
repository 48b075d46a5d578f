/*
 * Int callback that stores the index with RoomGameSwitch.setTimeIndex, then passes false for its
 * boolean state to setFlagOnExternal.
 */
package com.gartano.cp.room.gameswitcher

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

internal class SelectAndCloseAction(
    private val timeState: MutableIntState,
    private val openState: MutableState<Boolean>,
) : (Int) -> Unit {
    override fun invoke(index: Int) {
        RoomGameSwitch.setTimeIndex(timeState, index)
        RoomGameSwitch.setFlagOnExternal(openState, false)
    }
}
