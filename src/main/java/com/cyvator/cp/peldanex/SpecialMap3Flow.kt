/*
 * Wraps a number flow so that every value collected from it passes through SpecialMap3Collector
 * and comes out as a boolean.
 */
package com.cyvator.cp.peldanex

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SpecialMap3Flow(private val upstream: Flow<Number>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) = upstream.collect(SpecialMap3Collector(collector))
}
