/*
 * Turns raw group JSON into typed messages and broadcasts them through one shared flow.
 * onGroupMessage launches a coroutine for each message, reads the integer type and the data
 * object, and emits them to sharedMessages collectors.
 */
package com.cyvator.cp.message.group

import android.util.Log
import com.google.gson.JsonObject
import com.cyvator.cp.message.TypedMessage
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

object GroupMessageFlow {
    private val scope = CoroutineScope(EmptyCoroutineContext)
    /**
     * With replay 0, emits made while there are no subscribers are dropped rather than buffered,
     * so a late collector misses earlier messages.
     */
    private val _messages = MutableSharedFlow<TypedMessage<JsonObject>>(
        replay = 0,
        extraBufferCapacity = 10_000,
        onBufferOverflow = BufferOverflow.SUSPEND
    )
    val sharedMessages = _messages

    // Messages without "custom_type" or "data" are dropped.
    fun onGroupMessage(jsonObject: JsonObject) {
        scope.launch {
            try {
                // A custom_type that is not a number throws here, and the catch below logs it.
                val type = jsonObject["custom_type"]?.asInt ?: return@launch
                val data = jsonObject["data"]?.asJsonObject ?: return@launch
                _messages.emit(TypedMessage(type, data))
            } catch (e: Exception) {
                Log.e("GroupMessageFlow", "onCmdMessage() called json:$jsonObject", e)
            }
        }
    }

}
