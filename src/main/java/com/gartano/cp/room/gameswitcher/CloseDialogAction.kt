/*
 * No-argument callback that passes its boolean state and false to
 * RoomGameSwitch.setFlagOnExternal.
 */
package com.gartano.cp.room.gameswitcher

import androidx.compose.runtime.MutableState

internal class CloseDialogAction(private val state: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        RoomGameSwitch.setFlagOnExternal(state, false)
    }
}
