/*
 * Suspends until the flow completes, passing each emitted value to the collector.
 */
package com.cyvator.cp.peldanex

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun <T> collectFlowBlock25(
    flow: Flow<T>,
    collector: FlowCollector<T>,
) {
    flow.collect(collector)
}
