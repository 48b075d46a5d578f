/*
 * Turns an untyped upstream flow into a RoomChat.TextChat flow by wrapping each downstream
 * collector in PeldaNexViewModelRoomTextFilter1Collector.
 */
package com.cyvator.cp.peldanex

class PeldaNexViewModelRoomTextFilter1(
    private val upstream: kotlinx.coroutines.flow.Flow<Any?>,
) : kotlinx.coroutines.flow.Flow<com.elnoro.app.room.chat.RoomChat.TextChat> {
    override suspend fun collect(collector: kotlinx.coroutines.flow.FlowCollector<com.elnoro.app.room.chat.RoomChat.TextChat>) {
        // Every collect call starts a fresh upstream collection with its own wrapper.
        upstream.collect(PeldaNexViewModelRoomTextFilter1Collector(collector = collector))
    }
}
