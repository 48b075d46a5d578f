/*
 * Wraps an emotion compose view as a RecyclerView holder. Each bind pushes the message and the
 * listener into the view, and the factory builds the view in code.
 */
package com.elnoro.app.room.chat

import android.view.ViewGroup
import room.chat.ui.RoomChatActionListener
import com.elnoro.app.room.chat.compose.EmotionComposeView

class EmotionChatViewHolder(
    private val composeView: EmotionComposeView,
    private val listener: EmotionChatListener?,
) : ChatViewHolder(composeView) {

    fun bind(emotionMsg: RoomChat.EmotionChatMsg) {
        // Both properties are set on every bind because a recycled holder may still carry an
        // earlier message.
        composeView.msg = emotionMsg
        composeView.listener = listener
    }

    interface EmotionChatListener : RoomChatActionListener

    companion object EmotionChatViewHolderFactory {
        fun create(parent: ViewGroup, listener: EmotionChatListener?): EmotionChatViewHolder {
            val emotionView: EmotionComposeView = EmotionComposeView(parent.context)
            return EmotionChatViewHolder(emotionView, listener)
        }
    }
}
