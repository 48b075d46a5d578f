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
        // True only when the room exists and its syncs list the hat game key. A missing bean
        // counts as false, and the state starts as false.
        it.exists && it.bean?.syncs?.contains(SyncBeanEnum.P_GAME_HAT.key) == true
    }.onEach {
        Log.d("HatGameManager", "hasGetState:$it")
    }.stateIn(scope, SharingStarted.Eagerly, false)

    /**
     * 游戏状态数据
     */
    val gameStateFlow : MutableStateFlow<HatGameData?> = MutableStateFlow(null)

    private fun collectHatGameData(scope: CoroutineScope) {
        scope.launch {
            var dataJob: Job? = null
            hasHatState.collect { hasHat ->
                Log.d("HatGameManager", "collectHatGame:$hasHat")
                if (hasHat) {
                    // The SupervisorJob is a child of the outer collector, so a failing data
                    // collection does not cancel the hasHatState collector. Cancelling the outer
                    // scope still stops both.
                    dataJob = launch(coroutineContext + SupervisorJob(coroutineContext.get(Job))) {
                        hatGameDataAndScoreFlow(roomId, roomSync).collect {
                            Log.d("HatGameManager", "updateHatGameData:$it")
                            hatDataFlow.value = it.hatGameScore
                            gameStateFlow.update { _ -> it.hatGameData}
                        }
                    }
                } else {
                    // hasHatState is a StateFlow, so true never repeats back to back and at most
                    // one data job runs. Switching off also resets both flows to null.
                    dataJob?.cancel()
                    gameStateFlow.update { null }
                    hatDataFlow.update { null }
                }
            }
        }
    }

    val hatDataFlow  = MutableStateFlow<HatGameScore?>(null)

    /**
     * 抢帽子游戏状态数据
     */
    val hatGameStageFlow
        = GroupMessageFlow.sharedMessages.filterGroup<HatGameMsgEntity>(GroupMsgEnum.HatGameMsg).map {
        Log.d("HatGameManager", "HatGameMsgEntity,$it")
        // A message without mvp, a "start" without animation_url, or an unknown action emits null.
        // Equal consecutive stages are dropped further down.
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
        Log.d("HatGameManager", "hatGameStateFlow:$it")
    }.distinctUntilChanged()

    /**
     * 抢帽子炸弹UI数据
     */
    val hatBombFlow: Flow<HatBomb> = GroupMessageFlow.sharedMessages.filterGroup<HatGameMsgEntity>(GroupMsgEnum.HatGameMsg).filter {
        Log.d("HatGameManager", "hatBombFlow:$it")
        it.action == "end"
    }.mapNotNull {
        if (it.bombSeat != null && it.bombAnimation != null) {
            // The bomb seat is shifted down by one, so seat 3 becomes 2. Only "end" messages that
            // carry both a seat and an animation produce a bomb.
            HatBomb(it.bombSeat - 1, it.bombAnimation)
        } else {
            null
        }
    }.onEach {
        Log.d("HatGameManager", "hatBomp:$it")
    }

    /**
     * Must stay after the property initialisers above, since the launched collector writes
     * hatDataFlow and gameStateFlow as soon as it runs.
     */
    init {
        collectHatGameData(scope)
    }

    /**
     * 关闭抢帽子
     */
    suspend fun closeHatGame(roomId: String): SimpleResponseResult {
        return EntityApp.apiCall {
            LivingApiModule.api.closeHatGame(roomId)
        }.asSimple("关闭抢帽子成功")
    }
}
