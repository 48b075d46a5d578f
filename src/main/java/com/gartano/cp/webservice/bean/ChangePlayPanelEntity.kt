/*
 * Describes the play panel's options: the available layouts and play modes, the current choices,
 * and optional room PK and game data.
 */
package com.gartano.cp.webservice.bean

data class ChangePlayPanelEntity(
    val layouts: List<ChangePlayPanelLayoutItem>?,
    val play_modes: List<String>,
    val current_layout: String?,
    val current_play_mode: String?,
    val room_pk: GaldeTo?,
    val sud_games: List<ChangePlayPanelSudGame>?
) : JSONBean {
    /**
     * Each constant is one of the known play-mode strings.
     */
    companion object {
        const val MODE_NORMAL = "normal"
        const val MODE_PK = "room_pk"
        const val MODE_GAME = "sud_game"
        const val MODE_HAT_CONTEST = "hat_contest"
    }
}
