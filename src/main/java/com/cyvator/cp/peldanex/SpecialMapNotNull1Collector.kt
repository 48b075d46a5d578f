/*
 * Forwards the layout string of each wrapped PRoom, and silently drops values whose bean or layout
 * is null.
 */
package com.cyvator.cp.peldanex

import com.cyvator.cp.peldanex.sync.PRoom
import com.cyvator.cp.peldanex.sync.SyncBeanWrapper
import kotlinx.coroutines.flow.FlowCollector

class SpecialMapNotNull1Collector<T>(private val downstream: FlowCollector<String>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        ((value as SyncBeanWrapper<PRoom>).bean?.layout)?.let { downstream.emit(it) }
    }
}
