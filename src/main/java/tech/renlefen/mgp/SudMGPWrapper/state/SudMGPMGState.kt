package tech.renlefen.mgp.SudMGPWrapper.state

/** The game's state messages (name and JSON body) that the room listens to. */
object SudMGPMGState {
    const val MG_COMMON_GAME_STATE = "mg_common_game_state"
    const val MG_COMMON_GAME_DISCO_ACTION = "mg_common_game_disco_action"
    const val MG_COMMON_GAME_DISCO_ACTION_END = "mg_common_game_disco_action_end"

    /** 0 idle, 1 loading, 2 playing. */
    class MGCommonGameState {
        var gameState: Int = 0
    }

    class MGCommonGameDiscoAction {
        var actionId: Int = 0
        var isSuccess: Boolean = false
    }

    class MGCommonGameDiscoActionEnd {
        var actionId: Int = 0
        var playerId: String? = null
    }
}
