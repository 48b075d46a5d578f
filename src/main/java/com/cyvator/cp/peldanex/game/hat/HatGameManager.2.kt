package com.cyvator.cp.peldanex.game.hat

import android.util.Log
import com.gartano.cp.sync.SyncKey
import com.cyvator.cp.peldanex.sync.PGameHatEntity
import com.cyvator.cp.peldanex.sync.PScoreHatEntity
import com.cyvator.cp.peldanex.sync.PScoreHatScoreData
import com.cyvator.cp.peldanex.sync.RoomSync
import com.cyvator.cp.peldanex.sync.SyncBeanEnum
import com.cyvator.cp.peldanex.sync.mapBeanWrapper
import com.cyvator.cp.message.group.HatGameMsgItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.mapNotNull
import room.seat.decoration.BombInfo
import room.seat.decoration.HatGameData
import decoration.HatInfo
import app.score.HatGameScore

private const val TAG = "HatGameManager"

/**
 * 1. 收到游戏信息后，计算每个用户座位的装饰
 * 2. 计算每个用户座位的比分
 *
 * 解析逻辑
 * 1. 游戏状态（对应p_game_hat）
 *      - gameIntro：detail.game_introduction
 *
 * 2. 游戏分数（对应p_score_hat）
 *      - 用于座位装饰：mvp.seat 和 last.seat
 *      - heart_icon 就是爱心 model（单个 string）
 *
 * 两者 gameId 一致时才合并输出
 */
private fun getHatGameDataFlow(
    roomId: String,
    roomSync: RoomSync
): Flow<HatGameDataAndScore> {

    // p_game_hat
    val hatFlow = roomSync.i(
        SyncKey(
            type = SyncBeanEnum.P_GAME_HAT.key,
            id = 0,
            roomId = roomId
        )
    ).mapBeanWrapper<PGameHatEntity>(SyncBeanEnum.P_GAME_HAT).filter {
        // Only entries that exist and belong to this room pass.
        val match = it.exists && it.bean?.game?.roomid == roomId
        Log.d(TAG, "PGameHatEntity filter:$match,entity:$it")
        match
    }

    val gameStateFlow = hatFlow.mapNotNull {
        val entity = it.bean ?: return@mapNotNull null
        val game = entity.game ?: return@mapNotNull null
        val gameId = game.id ?: return@mapNotNull null
        val now = System.currentTimeMillis()
        // Remaining time is fixed when the entity arrives and is not recomputed on later
        // emissions; an already elapsed game gives 0, never a negative value.
        val gameRemain = game.getRemain(now).coerceAtLeast(0L)

        HatSetting(
            gameId = gameId,
            hatRemain = gameRemain,
            gameIntroduction = entity.detail?.game_introduction.orEmpty(),
        )
    }

    // 分数信息
    val fightFlow = roomSync.i(
        SyncKey(
            type = SyncBeanEnum.P_SCORE_HAT.key,
            id = 0,
            roomId = roomId
        )
    ).mapBeanWrapper<PScoreHatEntity>(SyncBeanEnum.P_SCORE_HAT)

    val hatDataFlow = fightFlow.mapNotNull {
        val hatEntity = it.bean
        Log.d(TAG, "hatDataFlow:${hatEntity?.scoreData}")
        hatEntity ?: return@mapNotNull null
    }

    // A missing scoreData or game_id drops the update; hatInfo and bombInfo may still be null.
    val hatDecorationInfoFlow = hatDataFlow.mapNotNull {
        val hatData = it.scoreData ?: return@mapNotNull null
        val gameId = hatData.game_id ?: return@mapNotNull null

        val hatInfo = hatData.toHatInfo()
        val bombInfo = hatData.toBombInfo()

        val hearInfo = hatData.heart_icon.orEmpty()

        val scoreList = it.scores

        // A missing seat becomes key -1 and a missing score becomes 0; for duplicate seats,
        // associate keeps the last entry.
        val scoreMap = scoreList?.associate {
            (it.seat ?: -1) to (it.score ?: 0L)
        } ?: emptyMap()
        val hatScore = HatGameScore(
            scoreMap = scoreMap,
            boom = hearInfo
        )

        HatDecorationInfo(
            gameId = gameId,
            hatInfo = hatInfo,
            bombInfo = bombInfo,
            hatScore = hatScore
        )
    }

    // Nothing is emitted until both flows have produced a value; after that, each update on either
    // side pairs with the latest value of the other.
    return combine(
        gameStateFlow,
        hatDecorationInfoFlow
    ) { state, hatDecorationInfo ->
        Log.d(TAG, "setting:${state}")
        Log.d(TAG, "data:${hatDecorationInfo}")

        // Different game ids yield null, which filterNotNull drops, so nothing is emitted until
        // state and score describe the same game.
        if (state.gameId != hatDecorationInfo.gameId) return@combine null

        val hatGameData = HatGameData(
            gameId = state.gameId,
            hatRemain = state.hatRemain,
            gameIntroduction = state.gameIntroduction,
            hatInfo = hatDecorationInfo.hatInfo,
            bombInfo = hatDecorationInfo.bombInfo,
        )
        HatGameDataAndScore(
            hatGameData = hatGameData,
            hatScore = hatDecorationInfo.hatScore
        )
    }.filterNotNull()
}

private fun PScoreHatScoreData.toHatInfo(): HatInfo? {
    val mvpInfo = this.mvp ?: return null

    val icon = mvpInfo.hat_icon ?: return null
    val showSeatIndex = mvpInfo.seat ?: return null

    return HatInfo(
        icon = icon,
        showSeatIndex = showSeatIndex - 1
    )
}

private fun PScoreHatScoreData.toBombInfo(): BombInfo? {
    val lkpInfo = this.last ?: return null
    val icon = lkpInfo.hat_icon ?: return null
    val showSeatIndex = lkpInfo.seat ?: return null
    return BombInfo(
        icon = icon,
        showSeatIndex = showSeatIndex - 1
    )
}

private fun HatGameMsgItem.toUserHatInfo(): UserHatInfo {
    val userName = this.user_name.orEmpty()
    val avatar = this.user_avatar.orEmpty()
    val icon = this.hat_icon.orEmpty()
    val desc = this.title.orEmpty()
    return UserHatInfo(
        userName = userName,
        userAvatar = avatar,
        icon = icon,
        desc = desc,
    )
}
