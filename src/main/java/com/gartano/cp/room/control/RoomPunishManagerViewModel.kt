package com.gartano.cp.room.control

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import api.client.LivingApiModule
import com.gartano.cp.webservice.EntityApp
import com.gartano.cp.webservice.repository.canBanTalkApiCall
import com.gartano.cp.webservice.repository.canKickApiCall
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * The room's kick list ([type] "kick") or mute list ("shutup"): the users the room punished that
 * way, searched by ID, each of whom may be released.
 */
class RoomPunishManagerViewModel(
    val roomId: String,
    val type: String,
    app: Application
) : AndroidViewModel(app) {
    private val punished = MutableStateFlow<List<RoomPunishCommonUser>>(emptyList())
    private val query = MutableStateFlow("")

    /** The listed users: those whose ID holds the searched text. */
    val users: StateFlow<List<RoomPunishCommonUser>> = combine(punished, query) { list, text -> list.filter { text in it.uid } }
        .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    fun loadData() {
        viewModelScope.launch {
            val result = EntityApp.apiCall { LivingApiModule.livingApi.punishList(roomId, type) }
            if (result.isSuccess) punished.value = result.data?.list?.mapNotNull { toPunishUser(it, roomId) }.orEmpty()
        }
    }

    fun search(value: String) {
        query.value = value.trim()
    }

    /** Lifts the punishment of the listed user at [index], then lists again. */
    fun release(index: Int) {
        val user = users.value.getOrNull(index) ?: return
        viewModelScope.launch {
            val result = if (type == "kick") canKickApiCall(user.uid, roomId, "remove", type)
            else canBanTalkApiCall(user.uid, roomId, "remove", type)
            if (result.isSuccess) loadData()
        }
    }
}
