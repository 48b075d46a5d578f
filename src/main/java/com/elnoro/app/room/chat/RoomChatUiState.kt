/*
 * Immutable bundle of chat messages, a scroll-to-end state and a new-message count.
 */
package com.elnoro.app.room.chat

data class RoomChatUiState (
    val chats:List<RoomChat>,
    val scrollToEnd:MeUiState,
    val newMsgCount:Int,
)
