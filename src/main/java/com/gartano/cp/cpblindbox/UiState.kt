/*
 * Holds the image model string and the badge count shown on the tile.
 */
package com.gartano.cp.cpblindbox

data class UiState(val bgImage: String, val num: Int)
