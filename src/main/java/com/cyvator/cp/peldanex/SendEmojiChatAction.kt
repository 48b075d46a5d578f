/*
 * Invoking it emits the stored emoji chat into the view model's chatSink, and it may suspend.
 */
package com.cyvator.cp.peldanex

import com.elnoro.app.room.chat.RoomChat

internal class SendEmojiChatAction(
    private val viewModel: PeldaNexViewModel,
    private val chat: RoomChat.EmojiChat,
) {
    suspend operator fun invoke() {
        viewModel.chatSink.emit(chat)
    }
}
