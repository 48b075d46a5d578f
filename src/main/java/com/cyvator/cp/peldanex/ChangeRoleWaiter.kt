/*
 * Suspends until the wrapped deferred completes, then returns its Boolean.
 */
package com.cyvator.cp.peldanex

import kotlinx.coroutines.Deferred

class ChangeRoleWaiter(private val deferred: Deferred<Boolean>) {
    suspend operator fun invoke(): Boolean {
        return deferred.await()
    }
}
