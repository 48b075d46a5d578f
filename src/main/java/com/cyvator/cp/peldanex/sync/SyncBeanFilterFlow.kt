/*
 * Wraps an upstream SyncValue flow and forwards only values whose key equals the given key. Each
 * collect call collects upstream again, and every value is logged before the check.
 */
package com.cyvator.cp.peldanex.sync

import android.util.Log

import com.gartano.cp.sync.SyncValue

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SyncBeanFilterFlow(private val upstream: Flow<SyncValue>, private val key: String) :
    Flow<SyncValue> {

    override suspend fun collect(collector: FlowCollector<SyncValue>) {
        upstream.collect(object : FlowCollector<SyncValue> {
            override suspend fun emit(value: SyncValue) {
                Log.d("sync", "key:${key},it.key:${value.key}")
                // Exact, case-sensitive match: with key "p_room", a "p_user" value is dropped.
                if (key == value.key) {
                    collector.emit(value)
                }
            }
        })
    }

}
