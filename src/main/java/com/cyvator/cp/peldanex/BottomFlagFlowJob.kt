/*
 * Forwards each bottom flag value from the view model to the bottom fragment.
 */
package com.cyvator.cp.peldanex

import com.gartano.cp.room.bottom.RoomBottomFragment

suspend fun BottomFlagFlowJob(model: PeldaNexViewModel, fragment: RoomBottomFragment) {
    model.bottomFlagFlow().collect {
        fragment.setBottomFlag(it)
    }
}
