/*
 * Maps each number to true only when its value, truncated to a long, is above zero.
 */
package com.cyvator.cp.peldanex

import kotlinx.coroutines.flow.FlowCollector

class SpecialMap3Collector<T>(private val downstream: FlowCollector<Boolean>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val bool = (value as Number).let {
            // Truncation comes first, so 0.9 becomes 0 and gives false, while -3 also gives false.
            it.toLong() > 0
        }
        downstream.emit(bool)
    }
}
