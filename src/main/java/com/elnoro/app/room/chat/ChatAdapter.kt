/*
 * Shows room chat messages in a RecyclerView by mapping each RoomChat subtype to a view type
 * number, creating the holder for that number and binding the message into it. submitList swaps in
 * a new list and lets DiffUtil send fine-grained change notifications. Because the old list is
 * kept by reference for the diff, callers must pass a fresh list rather than changing the current
 * one. One listener, given at construction, is handed to every holder type that accepts user
 * actions.
 */
package com.elnoro.app.room.chat

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import chatdiff.ChatDiffCallback
import com.elnoro.app.room.chat.compose.EmojiChatView

class ChatAdapter(
    private val selfId: Int,
    private val listener: ChatAdapterListener?,
) : RecyclerView.Adapter<ChatViewHolder>() {

    /**
     * Backing list; only replaced as a whole by submitList.
     */
    private var chats: List<RoomChat> = emptyList()

    override fun onBindViewHolder(holder: ChatViewHolder, position: Int) {
        val defData = chats[position]
        // Binds only when the message subtype and the holder class agree, which holds while
        // getItemViewType and onCreateViewHolder use the same numbers; a pair that does not match
        // binds nothing, and the holder keeps showing its previous content.
        if (defData is RoomChat.SystemMsg && holder is SystemMsgViewHolder) {
            holder.bind(defData)
        } else if (defData is RoomChat.GameNotesMsg && holder is GameNotesViewHolder) {
            holder.bind(defData)
        } else if (defData is RoomChat.Coming && holder is ComingViewHolder) {
            holder.bind(defData, selfId)
        } else if (defData is RoomChat.TextChat && holder is TextChatViewHolder) {
            holder.bind(defData, selfId)
        } else if (defData is RoomChat.EmojiChat && holder is EmojiChatViewHolder) {
            holder.bind(defData)
        } else if (defData is RoomChat.GiftChatBean && holder is GiftChatViewHolder) {
            holder.bind(defData, selfId)
        } else if (defData is RoomChat.BarrageNoticeChat && holder is BarrageNoticeViewHolder) {
            holder.bind(defData)
        } else if (defData is RoomChat.EmotionChatMsg && holder is EmotionChatViewHolder) {
            holder.bind(defData)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChatViewHolder {

        // Numbers here must stay in step with getItemViewType: for example, a TextChat reports 3,
        // which creates a TextChatViewHolder here, which onBindViewHolder then accepts.
        return when (viewType) {
            1 -> {
                SystemMsgViewHolder.create(parent)
            }
            2 -> {
                ComingViewHolder.create(parent, listener)
            }
            3 -> {
                TextChatViewHolder.create(parent, listener)
            }
            4 -> {
                EmojiChatViewHolder(EmojiChatView(parent.context), listener)
            }
            5 -> {
                GiftChatViewHolder.create(parent, listener)
            }
            6 -> {
                BarrageNoticeViewHolder.create(parent)
            }
            7 -> {
                GameNotesViewHolder.create(parent)
            }
            8 -> {
                EmotionChatViewHolder.create(parent, listener)
            }
            else -> {
                // Any number outside 1 to 8 falls back to a text holder with no listener.
                TextChatViewHolder.create(parent)
            }
        }
    }

    fun submitList(newList: List<RoomChat>) {
        val oldList = chats
        // The field is switched before dispatching because the notify calls made by
        // dispatchUpdatesTo let RecyclerView read the item count and items, and those must already
        // reflect the new list.
        chats = newList
        // The diff is computed synchronously on the calling thread before any update is sent.
        val diff = DiffUtil.calculateDiff(ChatDiffCallback(oldList, newList))

        diff.dispatchUpdatesTo(this)
    }

    override fun getItemCount(): Int = chats.size

    /**
     * The when has no else branch, so the compiler requires it to cover every RoomChat subtype. A
     * new subtype will not compile until it gets a number here, and it also needs a case in
     * onCreateViewHolder and onBindViewHolder.
     */
    override fun getItemViewType(position: Int): Int = when (chats[position]) {
        is RoomChat.SystemMsg -> 1
        is RoomChat.GameNotesMsg -> 7
        is RoomChat.Coming -> 2
        is RoomChat.TextChat -> 3
        is RoomChat.EmojiChat -> 4
        is RoomChat.GiftChatBean -> 5
        is RoomChat.BarrageNoticeChat -> 6
        is RoomChat.EmotionChatMsg -> 8
    }

    /**
     * Union of the listener interfaces of each holder, so one object can serve every holder
     * factory that takes a listener; the system, game-notes and barrage holders are created
     * without it.
     */
    interface ChatAdapterListener :
        TextChatViewHolder.TextChatListener,
        ComingViewHolder.ComingListener,
        GiftChatViewHolder.GiftChatListener,
        EmojiChatViewHolder.EmojiChatListener,
        EmotionChatViewHolder.EmotionChatListener

    companion object
}
