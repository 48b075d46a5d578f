/*
 * A Compose-backed Android view that draws a single gift chat message from observable state, shows
 * nothing until a bean is set, and passes avatar taps to the listener.
 */
package com.elnoro.app.room.chat.compose

import android.content.Context
import android.util.AttributeSet
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.AbstractComposeView
import com.elnoro.app.room.chat.GiftChatViewHolder
import com.elnoro.app.room.chat.RoomChat
import room.chat.ui.GiftChatContainer
import room.chat.ui.GiftChatContent

/**
 * 送礼聊天 Compose View。
 */
class GiftChatComposeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AbstractComposeView(context, attrs, defStyleAttr) {

    /**
     * This is Compose state, so a setBean call makes Content recompose, and null clears the view.
     */
    private val bean = mutableStateOf<RoomChat.GiftChatBean?>(null)

    var listener: GiftChatViewHolder.GiftChatListener? = null

    @Composable
    override fun Content() {
        val data = bean.value ?: return
        // A missing sender avatar becomes an empty string, and a tap sends this view and the shown
        // bean only if a listener is set.
        GiftChatContainer(
            avatar = data.sender.avatar ?: "",
            onAvatarClick = { listener?.onGiftClick(this, data) }
        ) {
            GiftChatContent(data)
        }
    }

    fun setBean(value: RoomChat.GiftChatBean?) {
        bean.value = value
    }

    fun getBean(): RoomChat.GiftChatBean? = bean.value
}
