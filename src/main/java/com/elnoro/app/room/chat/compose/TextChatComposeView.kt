/*
 * A Compose-backed Android view that renders a single text chat message from observable state and
 * draws nothing while that state is null. Taps and long presses on the avatar or the message body
 * go to the same two listener callbacks.
 */
package com.elnoro.app.room.chat.compose

import android.content.Context
import android.util.AttributeSet
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.AbstractComposeView
import com.elnoro.app.room.chat.RoomChat
import com.elnoro.app.room.chat.TextChatViewHolder
import room.chat.ui.ChatContainer
import room.chat.ui.TextChatContent

/**
 * 文本聊天 Compose View。
 */
class TextChatComposeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AbstractComposeView(context, attrs, defStyleAttr) {

    /**
     * setChat writes this state, and the next recomposition of Content reads it.
     */
    private val chatState = mutableStateOf<RoomChat.TextChat?>(null)

    var chatListener: TextChatViewHolder.TextChatListener? = null

    @Composable
    override fun Content() {
        val chat = chatState.value ?: return
        // The avatar and the body both pass this view and the current chat, so the listener gets
        // the same arguments whichever part is touched, and a null listener drops the event.
        ChatContainer(
            avatar = chat.user.avatar ?: "",
            onAvatarLongPress = { chatListener?.onItemLongClick(this@TextChatComposeView, chat) },
            onAvatarClick = { chatListener?.onItemClick(this@TextChatComposeView, chat) }
        ) {
            TextChatContent(
                context = context,
                textChat = chat,
                onLongPress = { chatListener?.onItemLongClick(this@TextChatComposeView, chat) },
                onClick = { chatListener?.onItemClick(this@TextChatComposeView, chat) }
            )
        }
    }

    fun setChat(chat: RoomChat.TextChat?) {
        chatState.value = chat
    }

    fun getChat(): RoomChat.TextChat? = chatState.value
}
