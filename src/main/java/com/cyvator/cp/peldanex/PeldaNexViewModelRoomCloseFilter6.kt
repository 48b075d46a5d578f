/*
 * Turns an untyped upstream flow into a RoomCloseEntity flow by wrapping each downstream collector
 * in PeldaNexViewModelRoomCloseFilter6Collector.
 */
package com.cyvator.cp.peldanex

class PeldaNexViewModelRoomCloseFilter6(
    private val upstream: kotlinx.coroutines.flow.Flow<Any?>,
) : kotlinx.coroutines.flow.Flow<com.cyvator.cp.message.group.RoomCloseEntity> {
    override suspend fun collect(collector: kotlinx.coroutines.flow.FlowCollector<com.cyvator.cp.message.group.RoomCloseEntity>) {
        // Every collect call starts a fresh upstream collection with its own wrapper.
        upstream.collect(PeldaNexViewModelRoomCloseFilter6Collector(collector = collector))
    }
}
