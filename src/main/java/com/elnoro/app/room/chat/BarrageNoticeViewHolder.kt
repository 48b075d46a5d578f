/*
 * Binding only swaps the chat on the compose view, so a recycled holder redraws the new notice;
 * create builds that view from the parent's context.
 */
package com.elnoro.app.room.chat

import android.view.ViewGroup
import com.elnoro.app.room.chat.compose.BarrageNoticeChatComposeView

/** Holds one barrage notice in a reusable compose view. */
class BarrageNoticeViewHolder(private val view: BarrageNoticeChatComposeView) : ChatViewHolder(view) {

    fun bind(chat: RoomChat.BarrageNoticeChat) {
        view.chat = chat
    }

    companion object BarrageNoticeViewHolderFactory {
        fun create(parent: ViewGroup) = BarrageNoticeViewHolder(BarrageNoticeChatComposeView(parent.context))
    }
}
