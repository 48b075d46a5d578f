package com.cyvator.cp.peldanex.game.hat

import room.seat.decoration.HatGameData
import app.score.HatGameScore

/**
 * 游戏场景装饰：礼帽游戏的数据信息及得分信息
 */
data class HatGameDataAndScore(
    /**
     * 游戏信息
     */
    val hatGameData: HatGameData,

    /**
     * 得分信息
     */
    val hatGameScore: HatGameScore
)
