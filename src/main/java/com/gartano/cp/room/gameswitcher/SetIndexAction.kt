/*
 * Int callback that forwards the index and its state to RoomGameSwitchContent.setGameIndex.
 */
package com.gartano.cp.room.gameswitcher

import androidx.compose.runtime.MutableIntState

internal class SetIndexAction(private val state: MutableIntState) : (Int) -> Unit {
    override fun invoke(index: Int) {
        RoomGameSwitchContent.setGameIndex(state, index)
    }
}
