/*
 * Switches the room between game mode and normal mode from a duration: a positive value starts the
 * game in its container, while zero or less hides the container and resets the game.
 */
package com.cyvator.cp.peldanex

import android.util.Log
import kotlinx.coroutines.flow.FlowCollector
import ui.SudViewVisibility

internal class SudStateCollector(
    private val fragment: PeldaNexFragment
) : FlowCollector<Long> {
    override suspend fun emit(value: Long) {
        handleSudState(value)
    }

    private fun handleSudState(duration: Long) {
        val isSudGame = duration > 0
        Log.d("PeldaNex", "isSudGame:$isSudGame")

        // Mode and layout are updated before the container is shown or hidden.
        fragment.applySudMode(isSudGame)
        fragment.updateRoomLayout(isSudGame)

        if (isSudGame) {
            fragment.viewModel.setBackgroundHidden(false)
            SudViewVisibility.show(fragment.binding.sudContainer)
            // The live view is observed before start is called, so any view the game publishes
            // goes into the container; a null sudGame skips both calls.
            fragment.sudGame?.liveState()?.observe(
                fragment.viewLifecycleOwner,
                SudViewCollector(fragment)
            )
            fragment.sudGame?.start(
                requireActivity = fragment.requireActivity(),
                roomId = fragment.roomInfo.roomId,
                duration = duration
            )
        } else {
            SudViewVisibility.hide(fragment.binding.sudContainer)
            fragment.resetSudGame()
        }
    }
}
