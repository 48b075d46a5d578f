/*
 * Turns raw command JSON into typed messages for any collector of events. Each post queues work on
 * a single-worker scope. The worker reads the integer custom_type and the data object, and drops
 * the message if either is absent. It then emits the message into a shared flow with no replay, so
 * only collectors already subscribed receive it.
 */
package com.cyvator.cp.message.cmd

import android.util.Log

import app.log.AppLogger

import com.google.gson.JsonObject
import com.cyvator.cp.message.TypedMessage

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * Central flow of cmd messages
 */
object CommandFlow {

    // One worker runs the posts in the order they came, so collectors see them in that order.
    private val scope = CoroutineScope(Dispatchers.Default.limitedParallelism(1))

    /**
     * Once all 10,000 buffer slots are full, emit suspends the single worker, so every later post
     * waits instead of being dropped.
     */
    private val eventChannel = MutableSharedFlow<TypedMessage<JsonObject>>(
        extraBufferCapacity = 10_000,
        onBufferOverflow = BufferOverflow.SUSPEND
    )

    val events: Flow<TypedMessage<JsonObject>> = eventChannel

    fun post(jsonObject: JsonObject) {
        scope.launch {
            try {
                val customType = jsonObject.get("custom_type") ?: return@launch
                val cusType = customType.asInt
                AppLogger.f(TAG, "onCmdMessage cusType:$cusType")
                val data = jsonObject.get("data")?.asJsonObject ?: return@launch

                // push message
                eventChannel.emit(TypedMessage(cusType, data))
            } catch (e: Exception) {
                Log.e(TAG, "onCmdMessage() called json:$jsonObject", e)
            }
        }
    }
}

private const val TAG = "CommandFlow"
