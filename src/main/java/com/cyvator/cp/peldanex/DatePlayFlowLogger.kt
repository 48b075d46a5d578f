package com.cyvator.cp.peldanex

import android.util.Log
import com.elnoro.app.room.chat.RoomChat

/**
 * Logs each date play gift under the "PeldaNex" tag. It does nothing else.
 */
internal class DatePlayFlowLogger {
    suspend fun invoke(bean: RoomChat.GiftChatBean) {
        Log.d("PeldaNex", "datePlayFlow:" + bean)
    }
}
