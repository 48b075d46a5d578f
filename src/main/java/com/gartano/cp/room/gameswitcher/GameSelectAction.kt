/*
 * No-argument callback that reads three integer states when invoked, not when built, and forwards
 * them with a chosen index to onSelect.
 */
package com.gartano.cp.room.gameswitcher

import androidx.compose.runtime.MutableIntState

internal class GameSelectAction(
    private val useOverride: Boolean,
    private val overrideIndex: Int?,
    private val index: Int,
    private val onSelect: (Int, Int, Int, Int) -> Unit,
    private val gameState: MutableIntState,
    private val timeState: MutableIntState,
    private val secondState: MutableIntState,
) : () -> Unit {
    override fun invoke() {
        // When useOverride is true, overrideIndex wins even if it is null, so the fallback index
        // is ignored.
        val finalIndex = if (useOverride) overrideIndex else index
        // A null index skips onSelect entirely, so the call does nothing.
        if (finalIndex != null) {
            onSelect.invoke(
                RoomGameSwitchContent.readGameIndex(gameState),
                RoomGameSwitchContent.readTimeIndex(timeState),
                RoomGameSwitchContent.readIntState(secondState),
                finalIndex
            )
        }
    }
}
