/*
 * Renders one emotion chat message inside an Android View via Compose, wrapped in a level
 * container built from the sender's avatar and user data. Assigning msg recomposes the view, and
 * gestures go to listener with this view and the message.
 */
package com.elnoro.app.room.chat.compose

import android.content.Context
import android.util.AttributeSet
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.AbstractComposeView
import room.chat.ui.ChatLevelContainer
import room.chat.ui.EmotionChatContent
import com.elnoro.app.room.chat.EmotionChatViewHolder
import com.elnoro.app.room.chat.RoomChat

class EmotionComposeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : AbstractComposeView(context, attrs, defStyleAttr) {

    var listener: EmotionChatViewHolder.EmotionChatListener? = null

    var msg: RoomChat.EmotionChatMsg? by mutableStateOf(null)

    @Composable
    override fun Content() {
        // A null message composes nothing.
        val currentMsg: RoomChat.EmotionChatMsg = msg ?: return
        val user = currentMsg.user
        // A missing avatar becomes an empty string. The four callbacks run long click, click, long
        // click, click, so both pairs make the same listener calls.
        ChatLevelContainer(user.avatar ?: "", user, {
            listener?.onItemLongClick(this, currentMsg)
        }, {
            listener?.onItemClick(this, currentMsg)
        }, {
            listener?.onItemLongClick(this, currentMsg)
        }, {
            listener?.onItemClick(this, currentMsg)
        }) {
            EmotionChatContent(currentMsg)
        }
    }
}
