package com.elnoro.app.room.chat

/** Whether the chat list follows new messages to its end (the user is at the end and not touching it). */
data class MeUiState(val shouldScroll: Boolean)
