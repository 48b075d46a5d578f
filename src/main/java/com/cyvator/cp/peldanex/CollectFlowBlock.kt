/*
 * Pairs a flow with a collector; run suspends while every emitted value is handed to that
 * collector.
 */
package com.cyvator.cp.peldanex

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class CollectFlowBlock<T>(private val flow: Flow<T>, private val block: FlowCollector<T>) {
    suspend fun run() {
        flow.collect(block)
    }
}
