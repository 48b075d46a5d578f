package com.cyvator.cp.peldanex

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collects a Flow into the provided FlowCollector.
 */
suspend fun <T> collectFlow7(flow: Flow<T>, block: FlowCollector<T>) {
    // Suspends until the flow completes; exceptions from the flow or block reach the caller.
    flow.collect(block)
}
