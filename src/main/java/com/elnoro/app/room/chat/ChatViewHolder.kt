/*
 * Sealed base for chat row holders; all subclasses share this package and module.
 */
package com.elnoro.app.room.chat

import android.view.View
import androidx.recyclerview.widget.RecyclerView

sealed class ChatViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    companion object ChatViewHolderFactory {
    }
}
