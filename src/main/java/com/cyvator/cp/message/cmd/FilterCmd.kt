package com.cyvator.cp.message.cmd

import com.gartano.cp.common.util.GsonUtils
import com.google.gson.JsonElement
import com.cyvator.cp.message.TypedMessage
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.mapNotNull

/**
 * Keeps the cmd messages of cmdType and parses each one's data into T; data that does not parse
 * is dropped.
 */
@Suppress("UNCHECKED_CAST")
inline fun <reified T> Flow<TypedMessage<out JsonElement>>.filterCmd(cmdType: CmdMsgEnum): Flow<T> =
    FilterCmdWithParseFlow(this as Flow<TypedMessage<JsonElement>>, cmdType)
        .mapNotNull { GsonUtils.fromJson(it.data, T::class.java) }
