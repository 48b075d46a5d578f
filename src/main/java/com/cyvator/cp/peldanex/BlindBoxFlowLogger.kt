package com.cyvator.cp.peldanex

import android.util.Log
import com.elnoro.app.room.chat.RoomChat

/**
 * Logs each blind box gift under the "PeldaNex" tag. It does nothing else.
 */
internal class BlindBoxFlowLogger {
    suspend fun invoke(bean: RoomChat.GiftChatBean) {
        Log.d("PeldaNex", "blindBoxFlow:" + bean)
    }
}
