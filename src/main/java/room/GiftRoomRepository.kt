package room

import com.gartano.cp.h5.Config
import com.gartano.cp.h5.RoomReceiver
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * What the room shares with its open-platform (H5) gift pages: the people on the mics who can
 * receive, the page's config, and the mapping between the page's open ids and the room's uids.
 */
object GiftRoomRepository {
    /** open id → uid */
    private val giftNames = MutableStateFlow<Map<String, String>>(emptyMap())

    /** uid → open id */
    private val receiverNames = MutableStateFlow<Map<String, String>>(emptyMap())
    private val roomReceivers = MutableStateFlow<List<RoomReceiver>?>(null)
    private val configValue = MutableStateFlow<Config?>(null)

    fun getGiftNames(): StateFlow<Map<String, String>> = giftNames

    fun getReceiverNames(): StateFlow<Map<String, String>> = receiverNames

    fun getRoomReceivers(): StateFlow<List<RoomReceiver>?> = roomReceivers

    fun getConfigValue(): StateFlow<Config?> = configValue

    fun updateRoomReceivers(users: List<RoomReceiver>?) {
        roomReceivers.value = users
    }
}
