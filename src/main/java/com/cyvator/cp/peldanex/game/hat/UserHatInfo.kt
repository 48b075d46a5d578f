package com.cyvator.cp.peldanex.game.hat

/**
 * 游戏礼帽拥有者信息
 */
data class UserHatInfo(
    val name: String,
    val avatar: String,
    val hat: String,
    val title: String
)
