package com.cyvator.cp.peldanex.game.hat

/**
 * 游戏场景设置：礼帽游戏规则文案、剩余时长等
 */
data class HatSetting(

    val gameId: String,

    /**
     * 游戏持续剩余时间
     */
    val hatRemain: Long,

    /**
     * 游戏规则文案
     */
    val gameIntroduction: String,
)
