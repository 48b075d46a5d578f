package com.elnoro.app.room.chat

import com.elnoro.app.room.chat.compose.EmojiChatView

/** Holds one emoji chat in a reusable compose view; the listener is handed over on each bind. */
class EmojiChatViewHolder(
    private val view: EmojiChatView,
    private val listener: EmojiChatListener?,
) : ChatViewHolder(view) {

    fun bind(chat: RoomChat.EmojiChat) {
        view.chat = chat
        view.listener = listener
    }

    interface EmojiChatListener : EmojiChatActions.EmojiChatCallback
}
