/*
 * Holds a visibility flag plus a collector list; the defaults give a hidden, empty state.
 */
package com.cyvator.cp.gift.wall

data class GiftCollectorUiState(
    val show: Boolean = false,
    val items: List<GiftCollectorItem> = emptyList()
)
