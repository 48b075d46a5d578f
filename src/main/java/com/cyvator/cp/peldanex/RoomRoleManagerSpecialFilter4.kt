/*
 * Wraps a string flow so that collecting it sends every value through the empty-string check.
 */
package com.cyvator.cp.peldanex

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class RoomRoleManagerSpecialFilter4(
    private val upstream: Flow<String>
) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        upstream.collect(RoomRoleManagerSpecialFilter4Collector(collector))
    }
}
