package com.cyvator.cp.main.user

/**
 * 用户小卡片的状态，承载基础信息。
 */
data class UserMiniCardState(
    val user: RoomMiniCardUser
)
