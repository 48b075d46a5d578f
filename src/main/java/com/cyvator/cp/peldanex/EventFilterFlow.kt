/*
 * A flow wrapper whose collection passes only gift-panel open events from the upstream event flow
 * to the caller's collector.
 */
package com.cyvator.cp.peldanex

import app.event.AppEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// 自定义过滤 Flow
class EventFilterFlow(private val upstream: Flow<AppEvent>) : Flow<AppEvent> {
    override suspend fun collect(collector: FlowCollector<AppEvent>) {
        // Each collection wraps the collector anew, so each subscriber collects upstream
        // separately.
        upstream.collect(FilterCollector(collector))
    }
}
