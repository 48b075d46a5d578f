package com.gartano.cp.room.control

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * The room settings panel's switches: auto mic and room recommendation as the room gave them,
 * whether the room is locked, and the message-block setting. A switch turned over tells the new
 * value to the caller, which carries it to the room.
 */
class RoomSettingViewModel(
    app: Application,
    val roomId: String,
    autoLink: Boolean,
    roomRecommend: Boolean,
    val isMc: Boolean,
) : AndroidViewModel(app) {
    private val roomLocked = MutableStateFlow(false)
    private val autoLinkState = MutableStateFlow(autoLink)
    private val recommend = MutableStateFlow(roomRecommend)
    private val useGiftCard = MutableStateFlow(false)

    fun roomLockedFlow(): StateFlow<Boolean> = roomLocked

    fun autoLinkFlow(): StateFlow<Boolean> = autoLinkState

    fun roomRecommendFlow(): StateFlow<Boolean> = recommend

    fun switchAutoLink() {
        autoLinkState.value = !autoLinkState.value
    }

    fun switchRoomRecommend(onChanged: (Boolean) -> Unit) {
        recommend.value = !recommend.value
        onChanged(recommend.value)
    }

    fun switchUseGiftCard(onChanged: (Boolean) -> Unit) {
        useGiftCard.value = !useGiftCard.value
        onChanged(useGiftCard.value)
    }
}
