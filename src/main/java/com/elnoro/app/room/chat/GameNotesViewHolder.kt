/*
 * Holds an inflated game-notes row and copies the message's title and text into its two text views
 * on bind.
 */
package com.elnoro.app.room.chat

import android.view.LayoutInflater
import android.view.ViewGroup
import databinding.ItemGameNotesBinding

class GameNotesViewHolder(private val binding: ItemGameNotesBinding) :
    ChatViewHolder(binding.root) {

    fun bind(notesMsg: RoomChat.GameNotesMsg) {
        binding.tvTitle.text = notesMsg.title
        binding.tvText.text = notesMsg.text
    }

    companion object GameNotesViewHolderFactory {
        fun create(parent: ViewGroup): GameNotesViewHolder {
            // attachToRoot is false because RecyclerView attaches the view itself; passing parent
            // still gives the root its layout params.
            val binding = ItemGameNotesBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return GameNotesViewHolder(binding)
        }
    }
}
