/*
 * Turns the room's PK into events and flows for the room screen. Hat-game messages map to PkEvent
 * values. galdeToFlow watches the p_room sync, and only while that sync lists the PK key does it
 * subscribe to the PK's setting and score syncs and emit their merged GaldeToBean; otherwise it
 * emits null. flatMapLatest drops that subscription as soon as the key leaves the list, and
 * distinctUntilChanged keeps repeated p_room updates from restarting it.
 */
package com.cyvator.cp.peldanex.game.galdeto

import app.galdeto.GaldeToBean
import app.galdeto.StageBean
import app.score.GaldeToScore
import com.cyvator.cp.message.group.HatGameMsgEntity
import com.cyvator.cp.peldanex.sync.PGameGaldeToEntity
import com.cyvator.cp.peldanex.sync.PRoom
import com.cyvator.cp.peldanex.sync.PScoreGaldeToEntity
import com.cyvator.cp.peldanex.sync.RoomSync
import com.cyvator.cp.peldanex.sync.SyncBeanEnum
import com.cyvator.cp.peldanex.sync.SyncBeanWrapper
import com.cyvator.cp.peldanex.sync.mapBeanWrapper
import com.gartano.cp.sync.SyncKey
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import room.seat.decoration.SeatEffectData

/**
 * The PK events a hat-game message carries (its "room_pk:" actions); null for the hat game's own
 * actions and for a PK action without its payload.
 */
fun HatGameMsgEntity.toPkEvent(): PkEvent? {
    // A message without data yields no event, whatever its action. Within a known action, absent
    // numbers become 0 and absent strings become empty, but a missing sub-payload still yields
    // null.
    val data = data ?: return null
    return when (action) {
        HatGameMsgEntity.ACTION_PK_BUFF_GIFT_POP -> data.buffGift?.let { PkEvent.PkBuffGiftPopEvent(it.toTargetGiftBean()) }
        HatGameMsgEntity.ACTION_PK_SEAT_EFFECT -> data.seatEffect?.let { PkEvent.PkSeatEffectEvent(it.effect.orEmpty(), it.seat ?: 0) }
        HatGameMsgEntity.ACTION_PK_SPECIAL_ATTACK -> data.specialAttack?.let { PkEvent.PkSpecialAttackEvent(it.effect.orEmpty(), it.group.orEmpty(), it.seats) }
        HatGameMsgEntity.ACTION_PK_PUNISH_PROCESS -> data.pkPunishProcess?.let { PkEvent.PkPunishProcessEvent(it.seats, it.group.orEmpty()) }
        HatGameMsgEntity.ACTION_PK_PUNISH_NOTICE -> data.pkPunishNotice?.let { PkEvent.PkPunishNoticeEvent(it.schema.orEmpty()) }
        HatGameMsgEntity.ACTION_PK_BLITZ_START -> data.blitzStart?.let { PkEvent.PkBlitzStartEvent(it.roleLeft ?: 0) }
        HatGameMsgEntity.ACTION_PK_BLITZ_END -> data.blitzEnd?.let { PkEvent.PkBlitzEndEvent(it.result ?: 0) }
        HatGameMsgEntity.ACTION_PK_BLITZ_AGREEMENT -> data.blitzAgreement?.let { PkEvent.PkBlitzAgreementEvent(it.startTime ?: 0L) }
        HatGameMsgEntity.ACTION_PK_END -> data.pkEnd?.let { PkEvent.PkEndEvent(it.schema.orEmpty(), it.leftPkResult ?: 0) }
        else -> null
    }
}

/** The room's PK while p_room lists its sync (p_game_room_pk), else null. */
@OptIn(ExperimentalCoroutinesApi::class)
fun galdeToFlow(pRoomFlow: Flow<SyncBeanWrapper<PRoom>>, roomId: String, roomSync: RoomSync): Flow<GaldeToBean?> =
    pRoomFlow.map { it.exists && it.bean?.syncs?.contains(SyncBeanEnum.P_GAME_ROOM_PK.key) == true }
        .distinctUntilChanged()
        .flatMapLatest { on -> if (on) galdeToDataAndScoreFlow(roomId, roomSync).map { it.gameData } else flowOf(null) }

/**
 * The PK's setting and stages (p_game_room_pk) joined with its scores (p_score_room_pk), once both
 * name the same game; as the hat game joins p_game_hat and p_score_hat.
 */
private fun galdeToDataAndScoreFlow(roomId: String, roomSync: RoomSync): Flow<GaldeToDataAndScore> {
    // Both syncs are read under id 0 for this room. Each side drops updates whose bean is missing
    // or cannot be converted, so combine waits until both sides have produced a value.
    val settingFlow = roomSync.i(SyncKey(type = SyncBeanEnum.P_GAME_ROOM_PK.key, id = 0, roomId = roomId))
        .mapBeanWrapper<PGameGaldeToEntity>(SyncBeanEnum.P_GAME_ROOM_PK)
        .mapNotNull { it.bean?.toGaldeToSetting() }
    val scoreFlow = roomSync.i(SyncKey(type = SyncBeanEnum.P_SCORE_ROOM_PK.key, id = 0, roomId = roomId))
        .mapBeanWrapper<PScoreGaldeToEntity>(SyncBeanEnum.P_SCORE_ROOM_PK)
        .mapNotNull { it.bean?.toDecorationInfo() }
    // When the setting and the score name different games, as while one side still holds the
    // previous game, the pair is dropped until the other side catches up. Scores, totals and seat
    // effects come from the score sync, and everything else comes from the setting.
    return combine(settingFlow, scoreFlow) { setting, score ->
        if (setting.gameId != score.gameId) return@combine null
        GaldeToDataAndScore(
            gameData = GaldeToBean(
                gameId = setting.gameId,
                totalTime = setting.totalTime,
                endTime = setting.endTime,
                leftTotal = score.leftTotal,
                rightTotal = score.rightTotal,
                stages = setting.stages,
                targetGiftBean = setting.targetGiftBean,
                blitzBean = setting.blitzBean,
                settleLeft = setting.settleLeft,
                currentStageKey = setting.currentStageKey,
                seatEffects = score.seatEffects,
            ),
            gameScore = score.score,
        )
    }.filterNotNull()
}

/** Stages before the current one are over (100), the current one runs (2), the rest wait (1). */
private fun PGameGaldeToEntity.toGaldeToSetting(): GaldeToSetting? {
    // With no game or no game id there is no setting, so the combined flow emits nothing new.
    val game = game ?: return null
    val gameId = game.id ?: return null
    val setting = game.setting
    val currentKey = detail?.curStage.orEmpty()
    val stages = setting?.stages.orEmpty()
    // current is -1 when the current key matches no stage's key, which includes a missing detail
    // or curStage unless a stage's key is empty.
    val current = stages.indexOfFirst { it.key == currentKey }
    return GaldeToSetting(
        gameId = gameId.toString(),
        totalTime = setting?.totalTime ?: 0L,
        endTime = setting?.totalTimeEnd ?: 0L,
        stages = stages.mapIndexed { i, stage ->
            StageBean(
                name = stage.name.orEmpty(),
                totalTime = stage.timeLimit ?: 0L,
                endTime = stage.curStageEndTime ?: 0L,
                showDivider = i < stages.lastIndex,
                index = i,
                currentStageIndex = current,
                key = stage.key.orEmpty(),
                currentStageKey = currentKey,
                status = when {
                    // For example, keys a, b, c with current stage b give current 1, so a gets
                    // 100, b gets 2 and shows the countdown, and c gets 1. With current -1, every
                    // stage is 1 and none counts down. Every stage except the last shows a
                    // divider.
                    current < 0 || i > current -> 1
                    i == current -> 2
                    else -> 100
                },
                showCountDown = i == current,
            )
        },
        targetGiftBean = setting?.targetGift?.toTargetGiftBean(),
        blitzBean = detail?.blitz?.toBlitzBean(),
        settleLeft = detail?.settleLeft ?: 0,
        currentStageKey = currentKey,
    )
}

/** Seat numbers start at 1: the effect on seat 3 shows on seatIndex 2. */
private fun PScoreGaldeToEntity.toDecorationInfo(): GaldeToDecorationInfo? {
    // A score without a game id is dropped, since it could not be matched to a setting.
    val gameId = gameid ?: return null
    val items = scores.orEmpty()
    // Scores stay keyed by raw seat number, and only seat effects shift to zero-based indexes.
    // Effects on seat 0 or below, or with no effect name, are left out.
    return GaldeToDecorationInfo(
        gameId = gameId.toString(),
        score = GaldeToScore(items.associate { it.seat to it.score }, icon.orEmpty()),
        leftTotal = leftTotal ?: 0,
        rightTotal = rightTotal ?: 0,
        seatEffects = items.filter { !it.effect.isNullOrEmpty() && it.seat >= 1 }.map { SeatEffectData(it.seat - 1, it.effect!!) },
    )
}
