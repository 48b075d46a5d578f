/*
 * Holds an inflated system-message row and shows the message text in its tvText view on bind.
 */
package com.elnoro.app.room.chat

import android.view.LayoutInflater
import android.view.ViewGroup
import databinding.ItemSystemMsgBinding

class SystemMsgViewHolder(
    private val binding: ItemSystemMsgBinding,
) :
    ChatViewHolder(binding.root) {

    fun bind(systemMsg: RoomChat.SystemMsg) {
        binding.tvText.text = systemMsg.text
    }

    companion object SystemMsgViewHolderFactory {

        fun create(parent: ViewGroup): SystemMsgViewHolder {
            // Inflated against parent without attaching, so RecyclerView can add the view itself
            // while the root still gets its layout params from parent.
            val binding = ItemSystemMsgBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            return SystemMsgViewHolder(binding)
        }
    }
}
