/*
 * Int callback that forwards the index and its state to RoomGameSwitchContent.setSecondIndex.
 */
package com.gartano.cp.room.gameswitcher

import androidx.compose.runtime.MutableIntState

internal class SetSecondIndexAction(private val state: MutableIntState) : (Int) -> Unit {
    override fun invoke(index: Int) {
        RoomGameSwitchContent.setSecondIndex(state, index)
    }
}
