/*
 * Calls only stopRunning(true); unlike the other stoppers, it never calls stopSelf.
 */
package com.cyvator.cp.peldanex

internal class TokenExpiredStopper(
    private val service: CpService
) {
    suspend fun invoke() {
        service.stopRunning(true)
    }
}
