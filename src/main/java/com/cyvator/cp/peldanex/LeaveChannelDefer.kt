/*
 * Releases the lock returned by awaitClearLock first, then suspends until the model's channel
 * leave completes.
 */
package com.cyvator.cp.peldanex

import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.leaveChannelDefer(model: PeldaNexViewModel): Boolean {
    PeldaNexViewModel.awaitClearLock(model).release()
    return model.leaveChannel().await()
}
