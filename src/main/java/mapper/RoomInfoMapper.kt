package mapper

import com.gartano.cp.peldanex.PeldaNexBaseInfo
import com.gartano.cp.webservice.bean.RoomInfo

/** A room row from the server to the base info a room screen is opened with. */
object RoomInfoMapper {

    /** Null when the row names no room. */
    fun toRoomBaseInfo(room: RoomInfo): PeldaNexBaseInfo? {
        if (room.roomid.isEmpty()) return null
        return PeldaNexBaseInfo(room.roomid, room.owner.toString(), room.timGid, room.mode, room.logo ?: "")
    }
}
