package bridge

import com.gartano.cp.h5.Config
import org.json.JSONObject

/**
 * Open-platform gift requests from a page (sending a gift, the room and its receivers).
 */
interface MeUiState {
    fun sendGift(callback: String, params: JSONObject)
    fun getRoomId(callback: String)
    fun getRoomReceiverList(callback: String)
    fun setConfig(callback: String, config: Config)
}
