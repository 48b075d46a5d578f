package com.gartano.cp.room.gameswitcher

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

/** The writes the play-mode switcher's dialog and panel actions make to their states. */
internal object RoomGameSwitch {
    fun setFlagOnExternal(state: MutableState<Boolean>, open: Boolean) {
        state.value = open
    }

    fun setFlagExternal(state: MutableState<Boolean>, open: Boolean) {
        state.value = open
    }

    fun setTimeIndex(state: MutableIntState, index: Int) {
        state.intValue = index
    }

    fun setGameIndex(state: MutableIntState, index: Int) {
        state.intValue = index
    }
}

/** The reads and writes the switcher's selection actions make to their index states. */
internal object RoomGameSwitchContent {
    fun readGameIndex(state: MutableIntState): Int = state.intValue

    fun readTimeIndex(state: MutableIntState): Int = state.intValue

    fun readIntState(state: MutableIntState): Int = state.intValue

    fun setIntState(state: MutableIntState, value: Int) {
        state.intValue = value
    }

    fun setGameIndex(state: MutableIntState, index: Int) {
        state.intValue = index
    }

    fun setSecondIndex(state: MutableIntState, index: Int) {
        state.intValue = index
    }
}
