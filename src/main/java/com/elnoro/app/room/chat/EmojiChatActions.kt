package com.elnoro.app.room.chat

import android.view.View

/** What an emoji chat row reports: a tap or a long press on it. */
object EmojiChatActions {
    interface EmojiChatCallback {
        fun onEmojiLongClick(view: View, chat: RoomChat.EmojiChat)
        fun onEmojiClick(view: View, chat: RoomChat.EmojiChat)
    }
}
