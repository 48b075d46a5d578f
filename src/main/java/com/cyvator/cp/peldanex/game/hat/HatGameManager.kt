/*
 * Turns room sync data and hat-game group messages into observable state for the room's seats.
 * HatGameManager watches whether the room's sync list holds the hat-game key. While it does, it
 * collects the merged stream from hatGameDataAndScoreFlow into gameStateFlow and hatDataFlow, and
 * it resets both to null when the key disappears. Group messages of the hat-game type are mapped
 * separately into stage events and bomb data. The merged stream joins the game-setting and score
 * sync sources and emits only when their game ids match.
 */
package com.cyvator.cp.peldanex.game.hat

import android.util.Log
import api.client.LivingApiModule
import com.gartano.cp.sync.SyncValue
import com.gartano.cp.webservice.EntityApp
import com.gartano.cp.webservice.bean.SimpleResponseResult
import com.gartano.cp.webservice.bean.asSimple
import com.cyvator.cp.peldanex.sync.PRoom
import com.cyvator.cp.peldanex.sync.RoomSync
import com.cyvator.cp.peldanex.sync.SyncBeanEnum
import com.cyvator.cp.peldanex.sync.SyncBeanWrapper
import com.cyvator.cp.message.group.GroupMessageFlow
import com.cyvator.cp.message.group.GroupMsgEnum
import com.cyvator.cp.message.group.HatGameMsgEntity
import com.cyvator.cp.message.group.filterGroup
import room.seat.decoration.HatBomb
import room.seat.decoration.HatGameData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.score.HatGameScore
import com.gartano.cp.sync.SyncKey
import com.cyvator.cp.peldanex.sync.PGameHatEntity
import com.cyvator.cp.peldanex.sync.PScoreHatEntity
import com.cyvator.cp.peldanex.sync.PScoreHatScoreData
import com.cyvator.cp.peldanex.sync.mapBeanWrapper
import com.cyvator.cp.message.group.HatGameMsgItem
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import room.seat.decoration.BombInfo
import room.seat.decoration.HatInfo

/**
 * 抢帽子管理类
 * 统一管理所有抢帽子功能，供上层使用
 */
class HatGameManager(
    val roomId: String,
    pRoomFlow: StateFlow<SyncBeanWrapper<PRoom>>,
    private val roomSync: RoomSync,
    scope: CoroutineScope,
    private val syncFlow: Flow<SyncValue>
) {
    companion object
    /**
     * 开启或者关闭抢帽子
     */
    val hasHatState = pRoomFlow.map {
        // True only when the wrapper exists and the bean's syncs contain the P_GAME_HAT key; a
        // null bean or null syncs gives false. Eager sharing starts collecting at once, with false
        // as the initial value.
        it.exists && it.bean?.syncs?.contains(SyncBeanEnum.P_GAME_HAT.key) == true
    }.onEach {
        Log.d("HatGameManager", "hasGetState:$it")
    }.stateIn(scope, SharingStarted.Eagerly, false)

    /**
     * 游戏状态数据
     */
    val gameStateFlow : MutableStateFlow<HatGameData?> = MutableStateFlow(null)

    /**
     * hasHatState is a StateFlow, so equal values are not re-emitted: true and false alternate.
     * Each true starts a data collector and each false cancels it and clears both output flows.
     */
    private fun collectHatGameData(scope: CoroutineScope) {
        scope.launch {
            var dataJob: Job? = null
            hasHatState.collect { hasHat ->
                Log.d("HatGameManager", "collectHatGame:$hasHat")
                if (hasHat) {
                    // The child runs under a SupervisorJob parented to this coroutine's job, so a
                    // failure in data collection does not cancel the outer hasHatState collector.
                    dataJob = launch(coroutineContext + SupervisorJob(coroutineContext.get(Job))) {
                        hatGameDataAndScoreFlow(roomId, roomSync).collect {
                            Log.d("HatGameManager", "updateHatGameData:$it")
                            hatDataFlow.value = it.hatGameScore
                            gameStateFlow.update { _ -> it.hatGameData}
                        }
                    }
                } else {
                    // dataJob is null until the first true; in that case nothing is cancelled and
                    // only the flows are reset.
                    dataJob?.cancel()
                    gameStateFlow.update { null }
                    hatDataFlow.update { null }
                }
            }
        }
    }

    /**
     * Holds the per-seat scores and heart icon. It is written only by the collector in
     * collectHatGameData.
     */
    val hatDataFlow  = MutableStateFlow<HatGameScore?>(null)

    /**
     * 抢帽子游戏状态数据
     */
    val hatGameStageFlow
        = GroupMessageFlow.sharedMessages.filterGroup<HatGameMsgEntity>(GroupMsgEnum.HatGameMsg).map {
        Log.d("HatGameManager", "HatGameMsgEntity,$it")
        // A message without mvp yields null whatever its action. Because this is map and not
        // mapNotNull, those nulls are emitted to collectors.
        val data = it.data?.mvp ?: return@map null
        when (it.action) {
            "start" -> {
                val url = data.animation_url
                if (url != null) {
                    HatGameStage.AnimationStage(url)
                } else {
                    null
                }
            }
            "end" -> {
                // end and hat_change carry the same user info, with null fields turned into empty
                // strings by toUserHatInfo.
                HatGameStage.EndStage(data.toUserHatInfo())
            }
            "hat_change" -> {
                HatGameStage.HatChangeStage(data.toUserHatInfo())
            }
            else -> {
                Log.e("HatGameManager", "can not handle HatGameMsgEntity,action:${it.action}")
                null
            }
        }
    }.onEach {
        // distinctUntilChanged below drops a value equal to the one just emitted, as decided by
        // the stage types' equals.
        Log.d("HatGameManager", "hatGameStateFlow:$it")
    }.distinctUntilChanged()

    /**
     * 抢帽子炸弹UI数据
     */
    val hatBombFlow: Flow<HatBomb> = GroupMessageFlow.sharedMessages.filterGroup<HatGameMsgEntity>(GroupMsgEnum.HatGameMsg).filter {
        Log.d("HatGameManager", "hatBombFlow:$it")
        // Only end messages can yield bomb data. The stage flow handles the other actions
        // independently.
        it.action == "end"
    }.mapNotNull {
        val bombSeat = it.getBombSeat()
        val bombAnimation = it.getBombAnimation()
        if (bombSeat != null && bombAnimation != null) {
            // The seat value is shifted down by one, as in toHatInfo: a seat of 3 becomes index 2.
            // A message missing either the seat or the animation is dropped.
            HatBomb(bombSeat - 1, bombAnimation)
        } else {
            null
        }
    }.onEach {
        Log.d("HatGameManager", "hatBomp:$it")
    }

    /**
     * Must stay below the property initializers. collectHatGameData writes hatDataFlow and
     * gameStateFlow, which would not yet be initialized if this block ran earlier.
     */
    init {
        collectHatGameData(scope)
    }

    /**
     * 关闭抢帽子
     */
    suspend fun closeHatGame(roomId: String): SimpleResponseResult {
        // The roomId parameter shadows the class property, so the caller chooses which room is
        // closed.
        return EntityApp.apiCall {
            LivingApiModule.api.closeHatGame(roomId)
        }.asSimple("关闭抢帽子成功")
    }
}

/**
 * Used by the top-level functions below. The class logs with its own literal tag.
 */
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
private fun hatGameDataAndScoreFlow(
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
        // Drops emissions where the wrapper does not exist or the game's roomid differs from the
        // requested room.
        val match = it.exists && it.bean?.game?.roomid == roomId
        Log.d(TAG, "PGameHatEntity filter:$match,entity:$it")
        match
    }

    val gameStateFlow = hatFlow.mapNotNull {
        val entity = it.bean ?: return@mapNotNull null
        val game = entity.game ?: return@mapNotNull null
        val gameId = game.id ?: return@mapNotNull null
        val now = System.currentTimeMillis()
        // The remaining time is computed once, at emission time, from the wall clock, and is not
        // refreshed until the next sync. A negative remainder such as -500 is clamped to 0.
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
        // The score data is logged before the null check, so null beans still appear in the log
        // before being dropped.
        hatEntity ?: return@mapNotNull null
    }

    val hatDecorationInfoFlow = hatDataFlow.mapNotNull {
        val hatData = it.scoreData ?: return@mapNotNull null
        val gameId = hatData.game_id ?: return@mapNotNull null

        val hatInfo = hatData.toHatInfo()
        val bombInfo = hatData.toBombInfo()

        val hearInfo = hatData.heart_icon.orEmpty()

        val scoreList = it.scores

        // A score without a seat is keyed at -1 and a missing score counts as 0. Because associate
        // keeps the last entry, duplicate seats keep their last score.
        val scoreMap = scoreList?.associate {
            (it.seat ?: -1) to (it.score ?: 0L)
        } ?: emptyMap()
        val hatScore = HatGameScore(
            seatScore = scoreMap,
            icon = hearInfo
        )

        HatDecorationInfo(
            gameId = gameId,
            hatInfo = hatInfo,
            bombInfo = bombInfo,
            hatScore = hatScore
        )
    }

    // combine waits until both sources have emitted, then re-runs on each emission using the
    // latest value of the other. For example, a setting with gameId 7 and scores for gameId 6
    // produce nothing until scores for 7 arrive.
    return combine(
        gameStateFlow,
        hatDecorationInfoFlow
    ) { state, hatDecorationInfo ->
        Log.d(TAG, "setting:${state}")
        Log.d(TAG, "data:${hatDecorationInfo}")

        // Mismatched ids become null, which filterNotNull removes at the end.
        if (state.gameId != hatDecorationInfo.gameId) return@combine null

        val hatGameData = HatGameData(
            gameId = state.gameId,
            remain = state.hatRemain,
            gameIntroduction = state.gameIntroduction,
            hatInfo = hatDecorationInfo.hatInfo,
            bombInfo = hatDecorationInfo.bombInfo,
        )
        HatGameDataAndScore(
            hatGameData = hatGameData,
            hatGameScore = hatDecorationInfo.hatScore
        )
    }.filterNotNull()
}

/**
 * Returns null if mvp, its hat_icon or its seat is missing. Otherwise the seat is shifted down by
 * one for the index.
 */
private fun PScoreHatScoreData.toHatInfo(): HatInfo? {
    val mvpInfo = this.mvp ?: return null

    val icon = mvpInfo.hat_icon ?: return null
    val showSeatIndex = mvpInfo.seat ?: return null

    return HatInfo(
        hat = icon,
        index = showSeatIndex - 1
    )
}

private fun PScoreHatScoreData.toBombInfo(): BombInfo? {
    // Same rule as toHatInfo, applied to the last entry: any missing field gives null, and seat 1
    // becomes index 0.
    val lkpInfo = this.last ?: return null
    val icon = lkpInfo.hat_icon ?: return null
    val showSeatIndex = lkpInfo.seat ?: return null
    return BombInfo(
        bomb = icon,
        index = showSeatIndex - 1
    )
}

/**
 * Every null field becomes an empty string, so the resulting UserHatInfo carries no null text.
 */
private fun HatGameMsgItem.toUserHatInfo(): UserHatInfo {
    val userName = this.user_name.orEmpty()
    val avatar = this.user_avatar.orEmpty()
    val icon = this.hat_icon.orEmpty()
    val desc = this.title.orEmpty()
    return UserHatInfo(
        name = userName,
        avatar = avatar,
        hat = icon,
        title = desc,
    )
}
