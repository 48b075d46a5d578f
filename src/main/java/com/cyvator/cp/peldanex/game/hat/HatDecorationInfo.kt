package com.cyvator.cp.peldanex.game.hat

import room.seat.decoration.BombInfo
import room.seat.decoration.HatInfo
import app.score.HatGameScore

/**
 * 游戏场景装饰：礼帽游戏的礼帽信息、炸弹信息及得分信息
 */
data class HatDecorationInfo(

    val gameId: String,

    /**
     * 礼帽信息，可为null
     */
    val hatInfo: HatInfo?,

    /**
     * 炸弹信息，可为null
     */
    val bombInfo: BombInfo?,

    /**
     * 得分信息
     */
    val hatScore:HatGameScore
)
