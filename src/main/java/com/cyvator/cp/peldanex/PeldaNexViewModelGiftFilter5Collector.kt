/*
 * Decodes each upstream item's JSON payload into a GiftMsgEntity and passes only non-null results
 * on to the wrapped downstream collector.
 */
package com.cyvator.cp.peldanex

class PeldaNexViewModelGiftFilter5Collector(
    private val collector: kotlinx.coroutines.flow.FlowCollector<com.cyvator.cp.message.group.GiftMsgEntity>,
) : kotlinx.coroutines.flow.FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // No type check comes first: these casts throw unless every item is a TypedMessage whose
        // data is a JsonElement.
        val typed = value as com.cyvator.cp.message.TypedMessage<*>
        val entity = com.gartano.cp.common.util.GsonUtils.fromJson(
            typed.data as com.google.gson.JsonElement,
            com.cyvator.cp.message.group.GiftMsgEntity::class.java,
        )
        if (entity != null) collector.emit(entity)
    }
}
