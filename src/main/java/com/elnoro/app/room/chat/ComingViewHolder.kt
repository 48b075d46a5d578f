/*
 * Builds and binds the room chat line for a user coming in: create makes a white 12sp wrap-content
 * TextView, and bind fills it.
 */
package com.elnoro.app.room.chat

import android.graphics.Color
import android.view.ViewGroup
import android.widget.TextView
import room.chat.ui.RoomChatActionListener

/** One "someone came in" line: the newcomer's name and the message; a tap reports the chat. */
class ComingViewHolder(
    private val view: TextView,
    private val listener: ComingListener?,
) : ChatViewHolder(view) {

    fun bind(coming: RoomChat.Coming, selfId: Int) {
        // A null nickname prints as nothing, leaving the text after a leading space.
        view.text = "${coming.user.nickname ?: ""} ${coming.text}"
        // The listener is set again on each bind, so a recycled row reports the chat it now shows;
        // with no listener the tap does nothing.
        view.setOnClickListener { listener?.onItemClick(it, coming) }
    }

    interface ComingListener : RoomChatActionListener

    companion object ComingViewHolderFactory {
        fun create(parent: ViewGroup, listener: ComingListener?): ComingViewHolder {
            val view = TextView(parent.context)
            view.setTextColor(Color.WHITE)
            view.textSize = 12f
            view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            return ComingViewHolder(view, listener)
        }
    }
}
