/*
 * Holds a gift compose view and, on each bind, gives it the gift message and the listener.
 * GiftChatListener declares a single click callback that takes a view and the gift message.
 */
package com.elnoro.app.room.chat

import android.view.View
import android.view.ViewGroup
import com.elnoro.app.room.chat.compose.GiftChatComposeView

class GiftChatViewHolder(
    private val composeView: GiftChatComposeView,
    private var listener: GiftChatListener?,
) : ChatViewHolder(composeView) {

    fun bind(giftChat: RoomChat.GiftChatBean, position: Int) {
        composeView.setBean(giftChat)
        composeView.listener = listener
    }

    interface GiftChatListener {
        fun onGiftClick(view: View, giftChat: RoomChat.GiftChatBean)
    }

    companion object GiftChatViewHolderFactory {
        fun create(
            parent: ViewGroup,
            listener: GiftChatListener?,
        ): GiftChatViewHolder {
            // Built in code with no layout params; RecyclerView supplies default ones when it adds
            // the view.
            val giftView = GiftChatComposeView(parent.context)

            return GiftChatViewHolder(giftView, listener)
        }
    }
}
