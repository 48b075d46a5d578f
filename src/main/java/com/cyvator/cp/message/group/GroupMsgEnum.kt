/*
 * Pairs each group message kind with the numeric code that the filters compare against custom_type
 * and with the payload class it carries.
 */
package com.cyvator.cp.message.group

import kotlin.reflect.KClass

enum class GroupMsgEnum(val messageType: Int, val type: KClass<out SealedGroupMsgTypes>) {
    SyncMsg(90, GroupMsgSyncEntity::class),
    /**
     * Codes 31, 32 and 33 share GiftMsgEntity, so only messageType tells them apart.
     */
    GiftMsg(31, GiftMsgEntity::class),
    BlindBoxMsg(32, GiftMsgEntity::class),
    DatePlayMsg(33, GiftMsgEntity::class),
    RoomCloseMsg(21, RoomCloseEntity::class),
    HatGameMsg(22, HatGameMsgEntity::class),
    NoticeMsg(35, NoticeEntity::class),
    RoomWeightNoticeMsg(36, NoticeEntity::class),
    CpAnimMsg(204, CpGroupEntity::class)
}
