/*
 * Forwards each bottom text value from the view model to the bottom fragment.
 */
package com.cyvator.cp.peldanex

import com.gartano.cp.room.bottom.RoomBottomFragment

suspend fun BottomTextFlowJob(model: PeldaNexViewModel, fragment: RoomBottomFragment) {
    model.bottomTextFlow().collect {
        fragment.setBottomText(it)
    }
}
