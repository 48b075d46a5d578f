/*
 * No-argument callback that passes its boolean state and true to RoomGameSwitch.setFlagExternal.
 */
package com.gartano.cp.room.gameswitcher

import androidx.compose.runtime.MutableState

internal class OpenPanelAction(private val state: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        RoomGameSwitch.setFlagExternal(state, true)
    }
}
