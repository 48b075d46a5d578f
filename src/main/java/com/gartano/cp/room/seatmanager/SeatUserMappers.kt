package com.gartano.cp.room.seatmanager

/** An applicant as the manager lists it; null without uid or linkid. */
fun toApplyUser(entity: ApplyUsersEntity): RoomSeatCommonUser? {
    val uid = entity.uid ?: return null
    val linkid = entity.linkid ?: return null
    return RoomSeatCommonUser(uid, entity.avatar, entity.nickname ?: uid, linkid)
}

/** A user on a seat, with the state of their mic; null without uid or linkid. */
fun toLinkUser(entity: LinkUserEntity): RoomSeatCommonUser? {
    val uid = entity.uid ?: return null
    val linkid = entity.linkid ?: return null
    return RoomSeatCommonUser(uid, entity.avatar, entity.nickname ?: uid, linkid, entity.audioOn)
}
