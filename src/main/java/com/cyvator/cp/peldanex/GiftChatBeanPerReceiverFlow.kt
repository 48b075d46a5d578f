/*
 * Expands each gift message into one chat bean per receiver, built from the message and that
 * receiver.
 */
package com.cyvator.cp.peldanex

import com.gartano.cp.webservice.bean.GiftUser
import com.elnoro.app.room.chat.RoomChat
import com.cyvator.cp.message.group.GiftMsgEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.transform

fun Flow<GiftMsgEntity>.giftChatBeansPerReceiver()
    : Flow<RoomChat.GiftChatBean> {
    // Beans follow the order of the receivers list, so an empty list emits nothing.
    return transform { entity: GiftMsgEntity ->
        entity.receivers.forEach { receiver: GiftUser ->
            emit(GiftChatConverter.toReceiverGiftChatBean(entity, receiver))
        }
    }
}
