/*
 * Keeps the top bar's RoomTopUiState in one MutableStateFlow seeded with the room ID. loadRoom
 * fills the title, bookmark flag and top icons from a room-info request, then the audience from a
 * second request. The setters let the room overwrite single fields, and refresh bookmarks the
 * room, reports the answer as an event, then reloads. Every write goes through update, so the
 * coroutines and the setters each change the latest state without losing the others' fields.
 */
package com.gartano.cp.room.top

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import api.client.LivingApiModule
import com.gartano.cp.webservice.EntityApp
import com.gartano.cp.webservice.bean.TopIconEntity
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The live room's top bar: the room's title and id, whether the user has bookmarked it, its
 * audience (the first contributors and the count), and what the room sets on it (title, notice,
 * top icons, hat game).
 */
class RoomTopViewModel(
    private val data: RoomTopBean,
    private val savedStateHandle: SavedStateHandle,
) : ViewModel() {

    private val api = LivingApiModule.instance.livingApi

    private val state = MutableStateFlow(RoomTopUiState(roomId = data.roomId))
    /**
     * It is typed as nullable, though the backing flow starts with a value and is never set to
     * null.
     */
    val uiState: StateFlow<RoomTopUiState?> = state

    /**
     * The buffer of 8 lets emit return without suspending while collectors lag. There is no
     * replay, so an event emitted with no collector is dropped.
     */
    private val eventFlow = MutableSharedFlow<RoomTopEvent>(extraBufferCapacity = 8)
    val events: SharedFlow<RoomTopEvent> = eventFlow

    /** Loads the room's title and bookmark state, then its audience. */
    fun loadRoom() {
        viewModelScope.launch {
            val info = EntityApp.apiCall { api.roomInfo(data.roomId) }
            // A null data leaves the state unchanged. A null room or title keeps the old name, and
            // isFollowed is true only when collected is exactly true.
            info.data?.let { entity ->
                state.update {
                    it.copy(
                        roomName = entity.room?.title ?: it.roomName,
                        isFollowed = entity.collected == true,
                        topIcons = entity.top_icon,
                    )
                }
            }
            // This runs in the same coroutine, after the room-info call returns, so the two
            // requests are sequential.
            val audience = EntityApp.apiCall { api.getAllAudiences(data.roomId, 0, 20) }
            audience.data?.let { page ->
                val users = page.list.orEmpty().sortedByDescending { it.contribution }
                state.update {
                    it.copy(
                        audienceList = users.mapIndexed { i, u ->
                            TopIconItem(u.avatar ?: "", u.avatar_frame ?: "", if (i < 3 && u.contribution > 0) i + 1L else 0L, u.uid ?: "")
                        },
                        audienceCount = page.total.toLong(),
                    )
                }
            }
        }
    }

    /** Bookmarks the room, tells the answer, and reloads the bar. */
    fun refresh() {
        viewModelScope.launch {
            val result = EntityApp.apiCall { api.roomCollect(data.roomId) }
            // A null errno is reported as -1.
            eventFlow.emit(RoomTopEvent.Message2(result.isSuccess, result.errno ?: -1, result.errmsg))
            // loadRoom launches its own coroutine, so refresh finishes without waiting for the
            // reload.
            loadRoom()
        }
    }

    fun setVoiceEnabled(enabled: Boolean) = state.update { it.copy(showAudience = enabled) }

    fun setRoomItem(item: RoomTopInfo?) = state.update { it.copy(hatGame = item) }

    fun setRoomName(roomName: String) = state.update { it.copy(roomName = roomName) }

    fun setRoomBanner(banner: RoomTopBanner) = state.update { it.copy(banner = banner) }

    fun setTopIcons(topIconList: List<TopIconEntity>) = state.update { it.copy(topIcons = topIconList) }
}
