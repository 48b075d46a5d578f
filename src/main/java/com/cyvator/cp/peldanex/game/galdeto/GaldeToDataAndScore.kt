package com.cyvator.cp.peldanex.game.galdeto

import app.galdeto.GaldeToBean
import app.score.GaldeToScore

/**
 * 游戏场景装饰：大乱斗游戏的数据信息及得分信息
 */
data class GaldeToDataAndScore(
    val gameData: GaldeToBean,
    val gameScore: GaldeToScore
)
