package com.gartano.cp.room.guradmanager

import com.gartano.cp.webservice.bean.UserInfo

/**
 * Converts a [UserInfo] into a [GuardItem].
 */
fun UserInfo.toGuardUser(): GuardItem = GuardItem(
    uid = uid,
    avatar = this.avatar,
    nickName = this.nickname,
)
