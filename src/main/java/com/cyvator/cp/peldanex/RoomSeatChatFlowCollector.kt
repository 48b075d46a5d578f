/*
 * Shows mic emojis on seats and clears each one after three seconds. Emotion messages filtered out
 * of the room chat flow are merged with the emotion flow, and each valid emoji is shown at once. A
 * clear job is then scheduled for it. Pending clear jobs are kept per uid in a map held by a
 * Ref.ObjectRef, so any holder of the same Ref sees them. A newer emoji for the same uid cancels
 * the older timer.
 */
package com.cyvator.cp.peldanex

import androidx.lifecycle.lifecycleScope
import app.log.AppLogger
import com.gartano.cp.room.seat.RoomSeatFragment
import com.elnoro.app.room.chat.RoomChat
import com.elnoro.app.room.chat.RoomChat.EmotionChatMsg
import kotlin.jvm.internal.Ref
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.launch

/**
 * 监听聊天消息
 *
 */
internal class RoomSeatChatFlowCollector(
    private val model: PeldaNexViewModel,
    private val jobs: Ref.ObjectRef<HashMap<String, Job?>?>,
    private val fragment: RoomSeatFragment
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // Narrows the room chat flow to EmotionChatMsg values and drops every other RoomChat type.
        val roomMsg = object : Flow<EmotionChatMsg> {
            override suspend fun collect(collector: FlowCollector<EmotionChatMsg>) {
                model.roomChatFlow().collect(object : FlowCollector<RoomChat> {
                    override suspend fun emit(value: RoomChat) {
                        if (value is EmotionChatMsg) {
                            collector.emit(value)
                        }
                    }
                })
            }
        }
        // Both sources interleave in arrival order; the cast below relies on every merged value
        // being an EmotionChatMsg.
        val mergeRoomMsg = merge(roomMsg, model.emotionFlow())
        mergeRoomMsg.collect(object : FlowCollector<RoomChat> {
            override suspend fun emit(value: RoomChat) {
                val emotionChatMsg = value as EmotionChatMsg
                val emotion = emotionChatMsg.emotion
                // Only mic emojis that have both a uid and an emoji URL reach the display;
                // anything else is dropped silently.
                if (emotion == null || !emotion.isMicEmoji()) {
                    return
                }
                val emojiData = emotionChatMsg.toEmojiData()
                if (emojiData.uid.isNullOrEmpty() || emojiData.emojiUrl.isNullOrEmpty()) {
                    return
                }
                // The map is created on the first valid emoji, so that pass has no earlier job to
                // look up or cancel.
                if (jobs.element == null) {
                    jobs.element = hashMapOf()
                } else {
                    AppLogger.log("RoomSeat", "有新表情 job uid:" + emojiData.uid)
                    val job =
                        jobs.element?.get(emojiData.uid)
                    if (job != null) {
                        job.cancel()
                        AppLogger.log(
                            "RoomSeat",
                            "有新表情 取消job uid:" + emojiData.uid + ", job:" + job
                        )
                    }
                }
                fragment.onRoomEvent(emojiData)
                // The timer runs in the fragment's lifecycle scope, so it ends with that
                // lifecycle; after three seconds it resends the emoji with a null URL to clear it
                // and removes its own map entry.
                val job = fragment.lifecycleScope.launch {
                    delay(3.seconds)
                    fragment.onRoomEvent(emojiData.copy(emojiUrl = null))
                    AppLogger.log("RoomSeat", "表情展示完毕 移除job uid:" + emojiData.uid)
                    jobs.element?.remove(emojiData.uid)
                }
                AppLogger.log("RoomSeat", "新表情 添加job uid:" + emojiData.uid + ", job:" + job)
                // Stored after launch, replacing any cancelled job under the same uid; the uid was
                // checked as non-empty above, so the !! holds.
                jobs.element?.put(emojiData.uid!!, job)
            }
        })
    }
}
