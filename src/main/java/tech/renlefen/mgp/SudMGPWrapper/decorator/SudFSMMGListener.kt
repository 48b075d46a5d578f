package tech.renlefen.mgp.SudMGPWrapper.decorator

import tech.renlefen.mgp.SudMGPWrapper.state.SudMGPMGState
import tech.renlefen.mgp.core.ISudFSMStateHandle

/**
 * The game's state messages, one callback each; every default answers the game with success.
 * onGameStateChange sees each message first: true means it was handled there.
 */
interface SudFSMMGListener {
    fun onGameStateChange(handle: ISudFSMStateHandle?, state: String?, dataJson: String?): Boolean = false

    fun onGameMGCommonGameDiscoAction(handle: ISudFSMStateHandle?, model: SudMGPMGState.MGCommonGameDiscoAction?, dataJson: String) {
        handle?.success("{}")
    }

    fun onGameMGCommonGameDiscoActionEnd(handle: ISudFSMStateHandle?, model: SudMGPMGState.MGCommonGameDiscoActionEnd?) {
        handle?.success("{}")
    }
}
