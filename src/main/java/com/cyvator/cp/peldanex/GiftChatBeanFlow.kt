package com.cyvator.cp.peldanex

import com.gartano.cp.webservice.bean.GiftUser
import com.elnoro.app.room.chat.RoomChat
import com.cyvator.cp.message.group.GiftMsgEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.transform

// Emits one chat bean built from the whole gift message for each of its receivers.
fun Flow<GiftMsgEntity>.giftChatBeans()
    : Flow<RoomChat.GiftChatBean> {
    // A message with no receivers emits nothing; three receivers emit three beans, all converted
    // from the same message.
    return transform { gift: GiftMsgEntity ->
        gift.receivers.forEach { _: GiftUser ->
            emit(GiftChatConverter.toGiftChatBean(gift))
        }
    }
}
