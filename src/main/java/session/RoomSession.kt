package session

import com.gartano.cp.peldanex.PeldaNexBaseInfo

/** The room the user is in (set on entering, cleared on leaving), as the room's panels read it. */
object RoomSession {
    var roomId: String = ""
        private set

    var roomType: String = ""
        private set

    var ownerId: String = ""
        private set

    fun enter(room: PeldaNexBaseInfo) {
        roomId = room.roomId
        roomType = room.roomMode
        ownerId = room.owner
    }

    fun leave(roomId: String) {
        if (roomId != this.roomId) return
        this.roomId = ""
        roomType = ""
        ownerId = ""
    }
}
