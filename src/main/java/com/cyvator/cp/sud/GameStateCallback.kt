/*
 * Receives game start and stop events from CpGameViewModel.
 */
package com.cyvator.cp.sud

interface GameStateCallback {

    fun onStarted()
    fun onStopped()

}
