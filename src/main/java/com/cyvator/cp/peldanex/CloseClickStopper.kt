/*
 * Calls stopRunning(true) on the service, then stopSelf, in that order.
 */
package com.cyvator.cp.peldanex

internal class CloseClickStopper(
    private val service: CpService
) {
    suspend fun invoke() {
        service.stopRunning(true)
        service.stopSelf()
    }
}
