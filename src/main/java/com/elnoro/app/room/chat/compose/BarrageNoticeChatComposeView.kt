/*
 * Wraps a barrage notice chat in a Compose-backed Android View. Assigning chat writes snapshot
 * state, so Content recomposes and draws the notice inside its container.
 */
package com.elnoro.app.room.chat.compose

import android.content.Context
import android.util.AttributeSet
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.AbstractComposeView
import room.chat.ui.BarrageChatContainer
import room.chat.ui.BarrageChatContent
import com.elnoro.app.room.chat.RoomChat

class BarrageNoticeChatComposeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : AbstractComposeView(context, attrs, defStyleAttr) {

    var chat: RoomChat.BarrageNoticeChat? by mutableStateOf(null)

    @Composable
    override fun Content() {
        // While chat is null, Content emits nothing and the view stays empty until a value is
        // assigned.
        val currentChat = chat ?: return

        BarrageChatContainer {
            BarrageChatContent(currentChat)
        }
    }
}
