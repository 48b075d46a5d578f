package com.cyvator.cp.message.group

import com.gartano.cp.common.util.GsonUtils
import com.google.gson.JsonElement
import com.cyvator.cp.message.TypedMessage
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.mapNotNull

/**
 * Keeps the group messages of msgEnum and parses each one's data into T; data that does not parse
 * is dropped.
 */
@Suppress("UNCHECKED_CAST")
inline fun <reified T> Flow<TypedMessage<out JsonElement>>.filterGroup(msgEnum: GroupMsgEnum): Flow<T> =
    GroupTypeFilterFlow(this as Flow<TypedMessage<JsonElement>>, msgEnum)
        .mapNotNull { GsonUtils.fromJson(it.data, T::class.java) }

/**
 * Keeps the group messages of either type, unparsed.
 */
@Suppress("UNCHECKED_CAST")
fun Flow<TypedMessage<out JsonElement>>.filterGroup(
    msgEnum: GroupMsgEnum,
    otherMsgEnum: GroupMsgEnum
): Flow<TypedMessage<JsonElement>> =
    GroupTwoTypeFilterFlow(this as Flow<TypedMessage<JsonElement>>, msgEnum, otherMsgEnum)
