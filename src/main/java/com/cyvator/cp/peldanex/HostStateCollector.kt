/*
 * Follows a Boolean host flag; emit simply delegates to onHostSwitch. On true it seeds the
 * manager's audio state, publishes "HOST" and launches a job that mirrors each audio-switch value
 * into local mute and audio state. On false it clears audio state and cancels that job. Each call
 * then publishes a host-state change.
 */
package com.cyvator.cp.peldanex

import com.cyvator.cp.peldanex.RoomLink.HostLink
import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

class HostStateCollector(private val manager: RoomRoleManager, private val scope: CoroutineScope) :
    FlowCollector<Boolean> {
    private var audioJob: Job? = null

    override suspend fun emit(value: Boolean) {
        onHostSwitch(value)
    }

    suspend fun onHostSwitch(isHost: Boolean) {
        if (isHost) {
            // A missing or non-host link leaves audio off until the switch flow emits.
            manager.audioState.value = (manager.currentLink as? HostLink)?.audioOn ?: false
            manager.publish("HOST")
            val job = scope.launch {
                manager.audioSwitchFlow.collect(object : FlowCollector<Boolean> {
                    override suspend fun emit(value: Boolean) {
                        // Mute is the inverse of the switch, so true unmutes local audio.
                        manager.engine.muteLocalAudio(!value)
                        Log.d("RoomRoleManager", "audioSwitchAction ,isAudioOn:$value")
                        manager.audioState.value = value
                    }
                })
            }
            job.invokeOnCompletion {
                Log.e("RoomRoleManager", "onAudioSwitch complete",it)
            }
            audioJob = job
        } else {
            manager.audioState.value = false
            audioJob?.cancel("切换到观众")
            audioJob = null
        }
        manager.publish("HostStateChanged")
    }
}
