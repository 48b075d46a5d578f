/*
 * Immutable snapshot of the room's choice lists, with each selected position computed once at
 * construction.
 */
package com.gartano.cp.room.gameswitcher

data class RoomGameUiState(
    val layout: List<RoomGameLayout>,
    val playMode: List<RoomPlayMode>,
    val sudGames: List<SudGame>,
    val galdeTo: GaldeToSetting?,
) {

    /**
     * indexOfFirst gives -1 when nothing is selected and the first match when several are.
     */
    val selectedLayoutIndex: Int = layout.indexOfFirst { it.isSelected }

    val selectedPlayModeIndex: Int = playMode.indexOfFirst { it.isSelected }

    val selectedSudGameIndex: Int = sudGames.indexOfFirst { it.isSelected }
}
