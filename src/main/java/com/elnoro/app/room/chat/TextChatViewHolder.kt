/*
 * Holds a text-chat compose view; each bind gives it the chat and the listener, and the factory
 * builds the view in code.
 */
package com.elnoro.app.room.chat

import android.view.ViewGroup
import room.chat.ui.RoomChatActionListener
import com.elnoro.app.room.chat.compose.TextChatComposeView

class TextChatViewHolder(
    private val composeView: TextChatComposeView,
    private var listener: TextChatListener?,
) : ChatViewHolder(composeView) {

    fun bind(textChat: RoomChat.TextChat, position: Int) {
        composeView.setChat(textChat)
        composeView.chatListener = listener
    }

    interface TextChatListener : RoomChatActionListener

    companion object TextChatViewHolderFactory {
        /**
         * listener defaults to null; the adapter's fallback view type uses this default, so that
         * holder sets a null chatListener on every bind.
         */
        fun create(parent: ViewGroup, listener: TextChatListener? = null):
            TextChatViewHolder {
            val textView = TextChatComposeView(parent.context)
            return TextChatViewHolder(textView, listener)
        }
    }
}
