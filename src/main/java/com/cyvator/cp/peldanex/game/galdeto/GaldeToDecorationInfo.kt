package com.cyvator.cp.peldanex.game.galdeto

import room.seat.decoration.SeatEffectData
import app.score.GaldeToScore

/**
 * 游戏场景装饰：大乱斗游戏的得分、双方总计及麦位特效
 */
data class GaldeToDecorationInfo(

    val gameId: String,

    /**
     * 得分信息
     */
    val score:GaldeToScore,

    /**
     * 左方总计
     */
    val leftTotal:Int,
    /**
     * 右方总计
     */
    val rightTotal:Int,

    /**
     * 麦位特效，可为null
     */
    val seatEffects: List<SeatEffectData>?,
)
