/*
 * Stateless singleton collector that passes each room chat message straight to
 * RoomChatManager.addMessage.
 */
package com.cyvator.cp.peldanex

import com.elnoro.app.room.chat.RoomChat
import com.elnoro.app.room.chat.RoomChatManager
import kotlinx.coroutines.flow.FlowCollector

internal object RoomChatSink : FlowCollector<RoomChat> {
    override suspend fun emit(value: RoomChat) {
        RoomChatManager.addMessage(value)
    }
}
