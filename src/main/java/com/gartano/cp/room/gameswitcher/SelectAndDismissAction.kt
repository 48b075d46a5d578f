/*
 * Int callback that stores the index with RoomGameSwitch.setGameIndex, then passes false for its
 * boolean state to setFlagExternal.
 */
package com.gartano.cp.room.gameswitcher

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

internal class SelectAndDismissAction(
    private val gameState: MutableIntState,
    private val state: MutableState<Boolean>,
) : (Int) -> Unit {
    override fun invoke(index: Int) {
        RoomGameSwitch.setGameIndex(gameState, index)
        RoomGameSwitch.setFlagExternal(state, false)
    }
}
