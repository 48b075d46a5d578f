/*
 * Chooses its action by the game-started flag read at call time: once the game has started, it
 * posts an exit-room event for targetId; otherwise it updates that seat with false.
 */
package com.cyvator.cp.peldanex

class ToggleStateLambda(private val fragment: PeldaNexFragment, private val targetId: String) : () -> Unit {
    override fun invoke() {
        if (fragment.viewModel.gameStartedFlow.value) {
            fragment.viewModel.postExitRoom(ExitRoomEvent(targetId))
        } else {
            fragment.viewModel.updateSeat(targetId, false)
        }
    }
}
