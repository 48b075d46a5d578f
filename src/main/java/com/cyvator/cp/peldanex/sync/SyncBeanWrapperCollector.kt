/*
 * Generic FlowCollector over T whose emit returns without using the value.
 */
package com.cyvator.cp.peldanex.sync

import kotlinx.coroutines.flow.FlowCollector

class SyncBeanWrapperCollector<T>(): FlowCollector<T> {

    override suspend fun emit(value: T) {
    }
}
