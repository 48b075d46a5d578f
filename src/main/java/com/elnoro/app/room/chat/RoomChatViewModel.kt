/*
 * Turns each message list from RoomChatManager into a RoomChatUiState, using touch and end-of-list
 * flags to decide whether to auto-scroll; sendChat adds to the same manager.
 */
package com.elnoro.app.room.chat

import android.app.Application
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import kotlinx.coroutines.flow.map

class RoomChatViewModel(app: Application): AndroidViewModel(app) {


    var scrollPosition = 0
    var isTouching = false
    var isReachEnd = true // 是否滑到底部
    val chatFlow = RoomChatManager
        .messages
        .map {
           // Auto-scroll only when the user is not touching and is already at the bottom.
           val shouldScroll = !isTouching && isReachEnd
            if (!shouldScroll) {
                // Counts lists that arrive while auto-scroll is off, for example 3 after three
                // lists arrive during a touch, and goes back to 0 on the next auto-scroll.
                scrollPosition++
            }else{
                scrollPosition = 0
            }
            Log.d("Scroll", "isTouching:${isTouching},isReachEnd:${isReachEnd},shouldScroll:${shouldScroll}")
            RoomChatUiState(
                chats = it,
                MeUiState(
                    shouldScroll = shouldScroll
                ),
                scrollPosition
            )
        }


    fun sendChat(roomChat: RoomChat) {
        RoomChatManager.addMessage(roomChat)
    }
}
