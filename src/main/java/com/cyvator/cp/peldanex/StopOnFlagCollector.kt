/*
 * emit hands the flag to stopIfNeeded, where true is ignored; each false repeats both stop calls,
 * so duplicate false values stop twice.
 */
package com.cyvator.cp.peldanex

import kotlinx.coroutines.flow.FlowCollector

/**
 * 值为 false 时停止房间并结束服务
 */
internal class StopOnFlagCollector(
    private val service: CpService
) : FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) {
        stopIfNeeded(value)
    }

    private suspend fun stopIfNeeded(stop: Boolean) {
        if (!stop) {
            service.stopRunning(true)
            service.stopSelf()
        }
    }
}
