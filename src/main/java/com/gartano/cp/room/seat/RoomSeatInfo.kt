/*
 * Holds a room's background URL, seat template and optional guard, plus a size tag.
 */
package com.gartano.cp.room.seat

import com.cyvator.cp.peldanex.sync.PRoomGuard

data class RoomSeatInfo(
    val backGround:String,
    val template: RoomSeatTemplate,
    val guard: PRoomGuard? = null
) {
    val sizeTag: String = "${template.size}-micro"
}
