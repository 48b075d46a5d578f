/*
 * Logs each blind-box gift chat bean under the PeldaNex tag.
 */
package com.cyvator.cp.peldanex

import android.util.Log
import com.elnoro.app.room.chat.RoomChat

fun blindBoxFlow(bean:RoomChat.GiftChatBean){
    Log.d("PeldaNex", "blindBoxFlow:$bean")
}
