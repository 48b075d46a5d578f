/*
 * Data entry for one game, whose isSelected flag sets RoomGameUiState.selectedSudGameIndex.
 */
package com.gartano.cp.room.gameswitcher

data class SudGame(
    val name: String,
    val buttonImage: String,
    val mgId: String,
    val isSelected: Boolean,
)
