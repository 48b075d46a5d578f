/*
 * Turns an untyped upstream flow into a GiftMsgEntity flow by wrapping each downstream collector
 * in PeldaNexViewModelGiftFilter4Collector.
 */
package com.cyvator.cp.peldanex

class PeldaNexViewModelGiftFilter4(
    private val upstream: kotlinx.coroutines.flow.Flow<Any?>,
) : kotlinx.coroutines.flow.Flow<com.cyvator.cp.message.group.GiftMsgEntity> {
    override suspend fun collect(collector: kotlinx.coroutines.flow.FlowCollector<com.cyvator.cp.message.group.GiftMsgEntity>) {
        // Every collect call starts a fresh upstream collection with its own wrapper.
        upstream.collect(PeldaNexViewModelGiftFilter4Collector(collector = collector))
    }
}
