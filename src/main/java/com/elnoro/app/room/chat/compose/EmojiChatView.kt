/*
 * Shows one emoji chat inside an Android View through Compose and passes gestures on to a
 * callback. Assigning chat triggers recomposition, while listener is only read when a gesture
 * fires.
 */
package com.elnoro.app.room.chat.compose

import android.content.Context
import android.util.AttributeSet
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.AbstractComposeView
import chatui.EmojiChatItem
import com.elnoro.app.room.chat.EmojiChatActions
import com.elnoro.app.room.chat.RoomChat

class EmojiChatView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : AbstractComposeView(context, attrs, defStyleAttr) {

    var chat: RoomChat.EmojiChat? by mutableStateOf(null)

    /**
     * A plain field, not state: changing it causes no recomposition, but the lambdas below read it
     * at gesture time, so the latest value is used.
     */
    var listener: EmojiChatActions.EmojiChatCallback? = null

    @Composable
    override fun Content() {
        val currentChat = chat ?: return

        // The first lambda reports a long press and the second a click, each passing this view and
        // the chat captured at composition.
        EmojiChatItem(context, currentChat, {
            listener?.onEmojiLongClick(this, currentChat)
        }, {
            listener?.onEmojiClick(this, currentChat)
        })
    }
}
