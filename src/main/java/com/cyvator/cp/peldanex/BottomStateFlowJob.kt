/*
 * Merges the message and friend flags into one mic status for the bottom fragment.
 */
package com.cyvator.cp.peldanex

import com.gartano.cp.room.bottom.BottomMicStatus
import com.gartano.cp.room.bottom.RoomBottomFragment
import kotlinx.coroutines.flow.combine

suspend fun BottomStateFlowJob(model: PeldaNexViewModel, fragment: RoomBottomFragment) {
    // Nothing emits until both flags have a value, and then each change re-emits.
    combine(model.msgFlagFlow(),model.friendFlagFlow()){
            msgFlag: Boolean, friendFlag: Boolean ->
        BottomMicStatus(msgFlag,friendFlag)
    }.collect {

        fragment.setMicStatus(it)
    }
}
