package com.elnoro.app.room.chat

/**
 * Whether the chat list should scroll to its newest message on this update.
 */
data class MeUiState(
    val shouldScroll: Boolean,
)
