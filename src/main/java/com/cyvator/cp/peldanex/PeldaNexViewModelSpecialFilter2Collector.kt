/*
 * Emits each value only if AppEnvironment reports the app not in the foreground at that moment;
 * other values are dropped.
 */
package com.cyvator.cp.peldanex

import com.gartano.cp.common.util.AppEnvironment
import kotlinx.coroutines.flow.FlowCollector

class PeldaNexViewModelSpecialFilter2Collector<T>(
    private val collector: FlowCollector<T>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        if (!AppEnvironment.instance.current().isForeground()) {
            collector.emit(value)
        }
    }
}
