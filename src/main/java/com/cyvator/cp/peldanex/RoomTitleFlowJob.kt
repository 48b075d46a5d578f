/*
 * Shows each room's title in the top fragment, with an empty name when it is absent.
 */
package com.cyvator.cp.peldanex

import com.gartano.cp.room.top.RoomTopFragment

suspend fun RoomTitleFlowJob(model: PeldaNexViewModel, fragment: RoomTopFragment) {

    model.roomFlow().collect {
        val roomEntity = it.bean
        fragment.setRoomName(roomEntity?.title ?: "")
    }
}
