/*
 * No-argument callback that passes its boolean state and false to RoomGameSwitch.setFlagExternal,
 * not setFlagOnExternal.
 */
package com.gartano.cp.room.gameswitcher

import androidx.compose.runtime.MutableState

internal class DismissDialogAction(private val state: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        RoomGameSwitch.setFlagExternal(state, false)
    }
}
