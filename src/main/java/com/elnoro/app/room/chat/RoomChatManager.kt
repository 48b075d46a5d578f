/*
 * Keeps one process-wide list of the current room's chat messages in a StateFlow. enterRoom starts
 * a fresh list for a new room id with a fixed system notice and an optional game notice.
 * addMessage appends or prepends a message and caps the list at 300 entries, and exitRoom clears
 * it. Every change assigns a whole new list, so collectors always receive a complete snapshot.
 */
package com.elnoro.app.room.chat

import com.gartano.cp.common.util.Logger2
import com.gartano.cp.peldanex.RoomExtraInfo
import kotlinx.coroutines.flow.MutableStateFlow

object RoomChatManager {
    val instance get() = this

    /**
     * Never holds more than 300 entries, since every assignment is either empty or trimmed by
     * takeLast(300).
     */
    private val mutableMessages = MutableStateFlow<List<RoomChat>>(emptyList())
    private var currentRoomId: String? = null
    val messages = mutableMessages

    private fun addWelcomeTip() {
        addMessage(
            RoomChat.SystemMsg("星河电台提倡绿色直播，严禁未成年人直播或打赏，严禁涉政、 涉恐、涉黄、聚集闹事、返现等内容，平台将会24小时巡查。请勿参与直播间非官方奖励活动/游戏，切勿私下交易，以防受骗。"),
        )
    }

    private fun addPlayNotice(info: RoomExtraInfo) {
        val title = info.playNoticeTitle
        val content = info.playNoticeContent
        // Both title and content must be non-empty; otherwise no notice is added.
        if (title.isNullOrEmpty() || content.isNullOrEmpty()) return
        addMessage(RoomChat.GameNotesMsg(info.playNoticeTitle ?: "", info.playNoticeContent ?: ""))
    }

    private fun currentMessages(): List<RoomChat> = mutableMessages.value

    fun enterRoom(roomId: String, info: RoomExtraInfo?) {
        Logger2.log("RoomChatManager", "enterRoom roomId:$roomId")
        // Re-entering the same room id keeps the existing messages and adds no second welcome
        // notice.
        if (roomId != currentRoomId) {
            //重置数据
            mutableMessages.value = emptyList()
            currentRoomId = roomId
            // Added right after the reset, so the welcome notice is the first entry and the game
            // notice, if any, is the second.
            addWelcomeTip()
            info?.let { addPlayNotice(it) }
        }
    }

    fun exitRoom(roomId: String) {
        Logger2.log("RoomChatManager", "exitRoom roomId:$roomId")
        // Clears the state whatever id is passed; the id is only logged.
        currentRoomId = null
        mutableMessages.value = emptyList()
    }

    fun addMessage(roomChat: RoomChat, isCache: Boolean = false) {
        Logger2.i("RoomChatManager", "onNewChat roomChat:$roomChat")

        // isCache puts the message before the existing ones; otherwise it goes after them.
        val messages = if (isCache) {
            listOf(roomChat) + currentMessages()
        } else {
            currentMessages() + roomChat
        }
        // Keeps the last 300 by position. With 300 entries, a prepended cached message is dropped
        // again at once, while an appended one pushes out the oldest.
        mutableMessages.value = messages.takeLast(300)
    }
}
