/*
 * Generic FlowCollector over T; emit returns without using the value.
 */
package com.cyvator.cp.peldanex.sync

import kotlinx.coroutines.flow.FlowCollector

class SyncBeanMapCollector<T> : FlowCollector<T> {

    override suspend fun emit(value: T) {
    }
}
