package app.log

import java.util.concurrent.ConcurrentHashMap

/**
 * The session facts the analytics events carry: the room the user is in (its id, its mode and
 * its seat layout, e.g. "8-micro"), and the open-platform id and session token used by H5 open
 * gifts. Values are recorded with [update] under the KEY_* names and read back under the names
 * the events use; a value never recorded reads as null.
 */
object UserSession {
    const val KEY_ROOM_ID = "room_id"
    const val KEY_ROOM_MODE = "room_mode"
    const val KEY_LAYOUT_MODE = "layout_mode"
    const val KEY_OPEN_ID = "open_id"
    const val KEY_SESSION_TOKEN = "session_token"

    private val values = ConcurrentHashMap<String, String>()

    /** Records [value] under [key]; a null value removes it. */
    @JvmStatic
    fun update(key: String, value: String?) {
        if (value == null) values.remove(key) else values[key] = value
    }

    private fun read(key: String): String? = values[key]

    val instance: UserSession
        get() = this

    /** Forgets the room facts when [roomId] is the current room; another room id changes nothing. */
    fun clearRoom(roomId: String?) {
        if (roomId != null && roomId == read(KEY_ROOM_ID)) {
            values.remove(KEY_ROOM_ID)
            values.remove(KEY_ROOM_MODE)
            values.remove(KEY_LAYOUT_MODE)
        }
    }

    // The current room id.
    @JvmStatic
    fun currentRoomId(): String? = read(KEY_ROOM_ID)

    @JvmStatic
    fun roomId(): String? = read(KEY_ROOM_ID)

    @JvmStatic
    fun getUserId(): String? = read(KEY_ROOM_ID)

    @JvmStatic
    fun eventSource(): String? = read(KEY_ROOM_ID)

    val userId: String?
        @JvmName("userIdValue") get() = read(KEY_ROOM_ID)

    // The current room's mode.
    val roomId: String?
        @JvmName("roomModeValue") get() = read(KEY_ROOM_MODE)

    @JvmStatic
    fun getLanguage(): String? = read(KEY_ROOM_MODE)

    @JvmStatic
    fun vipLevel(): String? = read(KEY_ROOM_MODE)

    @JvmStatic
    fun anchorId(): String? = read(KEY_ROOM_MODE)

    // The current room's seat layout.
    val sessionId: String?
        get() = read(KEY_LAYOUT_MODE)

    @JvmStatic
    fun getChannel(): String? = read(KEY_LAYOUT_MODE)

    @JvmStatic
    fun vipType(): String? = read(KEY_LAYOUT_MODE)

    @JvmStatic
    fun source(): String? = read(KEY_LAYOUT_MODE)

    // H5 open-platform identity.
    val openId: String?
        get() = read(KEY_OPEN_ID)

    val sessionToken: String?
        get() = read(KEY_SESSION_TOKEN)
}
