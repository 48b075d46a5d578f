/*
 * Collector that forwards a value to its downstream only when it is an OpenGiftPanelEvent and
 * silently drops all others.
 */
package com.cyvator.cp.peldanex

import app.event.AppEvent
import kotlinx.coroutines.flow.FlowCollector

/**
 * T is unconstrained, so a collector of a type other than AppEvent never forwards anything.
 */
class FilterCollector<T>(private val downstream: FlowCollector<T>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // 只向下游发送 OpenGiftPanelEvent
        if (value is AppEvent.OpenGiftPanelEvent) {
            downstream.emit(value)
        }
    }
}
