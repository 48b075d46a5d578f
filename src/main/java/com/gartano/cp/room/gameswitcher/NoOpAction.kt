/*
 * Shared singleton no-argument callback that does nothing, for places needing a handler.
 */
package com.gartano.cp.room.gameswitcher

internal object NoOpAction : () -> Unit {
    override fun invoke() = Unit
}
