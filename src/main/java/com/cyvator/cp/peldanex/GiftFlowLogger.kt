package com.cyvator.cp.peldanex

import android.util.Log
import com.elnoro.app.room.chat.RoomChat

/**
 * Logs each gift under the "PeldaNex" tag, using the bean's string form.
 */
internal class GiftFlowLogger {
    suspend fun invoke(bean: RoomChat.GiftChatBean) {
        Log.d("PeldaNex", "giftFlow:" + bean)
    }
}
