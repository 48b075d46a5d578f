/*
 * Leaves the room's chat group, clears stored state for the room id, exits room chat, tracks an
 * out_of_room event and logs both ids, in that order.
 */
package com.cyvator.cp.peldanex

import app.log.UserSession as AppConfig
import tracking.MeUiState
import com.gartano.cp.common.util.Logger2
import com.elnoro.app.room.chat.RoomChatManager
import com.cyvator.cp.manager.TimManager
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.quitGroupDefer(model: PeldaNexViewModel) {
    TimManager.instance.quitGroup(model.roomInfo.chatRoom)
    AppConfig.instance.clearRoom(model.roomInfo.roomId)
    RoomChatManager.instance.exitRoom(model.roomInfo.roomId)
    MeUiState.instance.track("out_of_room")
    Logger2.info("PeldaNex", "after quitGroup ${model.roomInfo.chatRoom},${model.roomInfo.roomId}")
}
