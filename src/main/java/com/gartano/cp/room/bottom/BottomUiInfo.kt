/*
 * Wraps the text hint that the view model copies into the bottom state.
 */
package com.gartano.cp.room.bottom

data class BottomUiInfo(
    val textHint: String = "",
)
