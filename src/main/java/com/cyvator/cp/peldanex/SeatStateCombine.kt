package com.cyvator.cp.peldanex

import android.util.Log
import app.score.CommonScore
import app.score.ScoreItem
import com.cyvator.cp.peldanex.sync.PScore
import com.cyvator.cp.peldanex.sync.PUser
import com.cyvator.cp.peldanex.sync.PUserItem
import com.cyvator.cp.peldanex.sync.SyncBeanWrapper
import com.elnoro.app.room.chat.RoomChat
import com.gartano.cp.room.seat.RoomCpStatus
import com.gartano.cp.room.seat.RoomSeatFragment
import com.gartano.cp.room.seat.UserSeat
import com.gartano.cp.room.seat.cpgame.CpStage
import kotlinx.coroutines.flow.FlowCollector
import room.seat.decoration.EmojiData
import java.time.LocalDate
import java.time.Period

/**
 * The seats' users as synced ([users], with their [scores]) and who is speaking now ([speakers]):
 * the seat panel gets them by seat index (seat 1, the host, is index 0) with the CP stages of the
 * seat pairs.
 */
internal fun seatStateCombine(fragment: RoomSeatFragment): suspend (SyncBeanWrapper<PUser>, SyncBeanWrapper<PScore>, Set<String>) -> Unit =
    { users, scores, speakers ->
        val common = CommonScore(scores.bean?.scores.orEmpty().associate { it.seat to it.score })
        val seated = users.bean?.users.orEmpty().filter { it.uid != null && it.seat > 0 }.associate { item ->
            (item.seat - 1) to UserSeat(
                item.uid!!, item.name ?: "", item.avatar ?: "", item.border, item.gender, ageOf(item.birthday),
                ScoreItem(common.getScore(item.seat), common.getIcon(item.seat)), item.audioOn, item.uid in speakers,
                item.seat == PUserItem.GOLD_SEAT,
            )
        }
        val cp = users.bean
        fragment.onUsersUpdated(seated, RoomCpStatus(stageOf(cp?.cp23Stage()), stageOf(cp?.cp45Stage())))
    }

/** The seat panel has taken each update (seatStateCombine); this records that it did. */
internal val seatStateSink = FlowCollector<Unit> { Log.d("PeldaNex", "seat users updated") }

// Stages 1-4: stranger, accompany, deep accompany, CP.
private fun stageOf(stage: Int?): CpStage? = stage?.let { CpStage.entries.getOrNull(it - 1) }

// Whole years since a yyyy-MM-dd birthday.
private fun ageOf(birthday: String?): Int? =
    runCatching { Period.between(LocalDate.parse(birthday), LocalDate.now()).years }.getOrNull()

/** An emotion sent on a seat, as the seat shows it (its image, or its thumbnail). */
fun RoomChat.EmotionChatMsg.toEmojiData(): EmojiData = EmojiData(user.uid, emotion?.image ?: emotion?.thumbnail)
