/*
 * Bridges a send-message callback to a suspended caller: it resumes the continuation with the
 * result and, only on success, also echoes the emotion message into chatSink.
 */
package com.cyvator.cp.peldanex

import androidx.lifecycle.viewModelScope
import com.elnoro.app.room.chat.RoomChat
import com.cyvator.cp.manager.SendMessageResult
import com.cyvator.cp.manager.SendMessageType
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.launch
import kotlin.coroutines.resume

internal class SendEmotionCallback(
    private val continuation: CancellableContinuation<SendMessageResult>,
    private val viewModel: PeldaNexViewModel,
    private val msg: RoomChat.EmotionChatMsg,
) : (SendMessageType, Int?, String?) -> Unit {

    override fun invoke(type: SendMessageType, code: Int?, message: String?) {
        // Skips calls after cancellation or an earlier resume, because a continuation may resume
        // only once.
        if (continuation.isActive) {
            if (type == SendMessageType.onSuccess) {
                // The callback cannot suspend, so the emission is launched and may finish after
                // the caller resumes.
                viewModel.viewModelScope.launch {
                    viewModel.chatSink.emit(msg)
                }
            }
            continuation.resume(SendMessageResult(type, code, message))
        }
    }
}
