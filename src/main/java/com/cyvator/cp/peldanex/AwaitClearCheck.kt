/*
 * Awaits both deferred results at once and returns true unless the Boolean one yields false.
 */
package com.cyvator.cp.peldanex

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.awaitAll

internal class AwaitClearCheck(
    private val first: Deferred<Boolean>,
    private val second: Deferred<Unit>,
) {
    suspend operator fun invoke(): Boolean = awaitAll(first, second).let { !it.contains(false) }
}
