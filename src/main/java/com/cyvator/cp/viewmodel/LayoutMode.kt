package com.cyvator.cp.viewmodel

/**
 * How a home feed tab lays out its entries; the server's tab template picks it (FeedTabMapper).
 */
enum class LayoutMode {
    GRID_TWO,
    LINEAR,
    MOMENT,
    UNKNOWN
}
