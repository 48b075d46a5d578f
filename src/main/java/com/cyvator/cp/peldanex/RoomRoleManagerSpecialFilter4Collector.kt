/*
 * Forwards each string value that has at least one character and discards empty strings.
 */
package com.cyvator.cp.peldanex

import kotlinx.coroutines.flow.FlowCollector

class RoomRoleManagerSpecialFilter4Collector<T>(
    private val downstream: FlowCollector<T>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        if ((value as String).isNotEmpty()) {
            downstream.emit(value)
        }
    }
}
