package com.cyvator.cp.peldanex.game.galdeto

import app.galdeto.BlitzBean
import app.galdeto.StageBean
import app.galdeto.TargetGiftBean

/**
 * 游戏场景设置：大乱斗游戏时长、阶段信息等
 */
data class GaldeToSetting(

    val gameId: String,

    //  游戏的时长
    val totalTime: Long,

    // 结束时间
    val endTime: Long,

    // 每个阶段信息
    val stages: List<StageBean>,

    // 目标礼物信息，可为null
    val targetGiftBean: TargetGiftBean?,

    // 闪电战信息
    val blitzBean: BlitzBean?,

    val settleLeft: Int,

    // 当前游戏阶段key
    val currentStageKey: String,

)
