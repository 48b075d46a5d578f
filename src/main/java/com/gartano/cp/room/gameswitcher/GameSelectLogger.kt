/*
 * Int callback that writes the index into its state, then debug-logs the value read back from that
 * state.
 */
package com.gartano.cp.room.gameswitcher

import android.util.Log
import androidx.compose.runtime.MutableIntState

internal class GameSelectLogger(private val state: MutableIntState) : (Int) -> Unit {
    override fun invoke(index: Int) {
        RoomGameSwitchContent.setIntState(state, index)
        Log.d("GameSelect", "onGameSelect:${RoomGameSwitchContent.readIntState(state)}")
    }
}
