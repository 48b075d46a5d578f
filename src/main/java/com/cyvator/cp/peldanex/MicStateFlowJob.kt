/*
 * Passes each mic state to the bottom fragment, first playing a ring for every true value.
 */
package com.cyvator.cp.peldanex

import com.gartano.cp.room.bottom.RoomBottomFragment
import ring.RingManager

suspend fun MicStateFlowJob(model: PeldaNexViewModel, fragment: RoomBottomFragment) {
    model.micStateFlow().collect {
        if (it){
            RingManager.playRing()
        }
        fragment.setMicState(it)
    }
}
