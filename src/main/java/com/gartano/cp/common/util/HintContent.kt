package com.gartano.cp.common.util

import kotlinx.coroutines.CancellationException

/**
 * Runs [block] up to [times] times until it answers true; a thrown exception (other than
 * cancellation) counts as a false answer. Returns whether some attempt answered true.
 */
suspend fun HintContent(times: Int, block: suspend () -> Boolean): Boolean {
    repeat(times) { attempt ->
        try {
            if (block()) return true
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Logger2.log("HintContent", "attempt ${attempt + 1} failed: ${e.message}")
        }
    }
    return false
}
