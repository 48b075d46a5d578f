package com.gartano.cp.room.seatmanager

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import api.client.LivingApiModule
import com.gartano.cp.webservice.EntityApp
import com.gartano.cp.webservice.api.LivingApi
import com.gartano.cp.webservice.bean.asSimple
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RoomSeatManagerViewModel(
    val roomId: String,
    private val app: Application
) : AndroidViewModel(app) {

    val api: LivingApi = LivingApiModule.instance.getLivingApi()
    val applyUsers = MutableStateFlow(listOf<RoomSeatCommonUser>())
    val linkUsers = MutableStateFlow(listOf<RoomSeatCommonUser>())
    /**
     * No replay, so events emitted while nothing collects are lost; with a slow collector, emit
     * suspends once 1000 are buffered.
     */
    val events = MutableSharedFlow<SeatEvent>(0, 1000, BufferOverflow.SUSPEND)

    fun approveUser(index: Int) {
        // An index outside the current list is ignored and no request is sent.
        val user = applyUsers.value.getOrNull(index) ?: return
        viewModelScope.launch {
            EntityApp.getLogger().log("--apiCall--")
            // The request runs on IO. Both handlers switch back to Main to post state and toasts,
            // and the result is returned either way.
            val res = withContext(Dispatchers.IO) {
                val result = api.approveApply(roomId, user.uid)
                if (result.isSuccess()) {
                    withContext(Dispatchers.Main) { ApproveUserSuccessHandler(result).handle() }
                } else {
                    withContext(Dispatchers.Main) { ApproveUserErrorHandler(result).handle() }
                }
                result
            }
            onEvent(SeatEvent.SuccessEvent(res.asSimple()))
            // Only approval waits a second before reloading; the other actions refresh straight
            // away.
            delay(1.seconds)
            loadData()
        }
    }

    fun denyUser(index: Int) {
        val user = applyUsers.value.getOrNull(index) ?: return
        viewModelScope.launch {
            EntityApp.getLogger().log("--apiCall--")
            val res = withContext(Dispatchers.IO) { api.denyApply(roomId, user.uid) }
            onEvent(SeatEvent.SuccessEvent(res.asSimple("忽略上麦成功")))
            loadData()
        }
    }

    /**
     * The two lists load in separate coroutines and update independently. A failed call leaves
     * that list unchanged, missing data empties it, and entries the mapper rejects are dropped.
     */
    fun loadData() {
        viewModelScope.launch {
            EntityApp.getLogger().log("--apiCall--")
            val result = withContext(Dispatchers.IO) { api.getApplyUsers(roomId) }
            result.takeIf { it.isSuccess() }?.let { res ->
                applyUsers.value = res.data?.list?.mapNotNull { GuardListUiState.toApplyUser(it) }
                    ?: emptyList()
            }
        }
        viewModelScope.launch {
            EntityApp.getLogger().log("--apiCall--")
            val result = withContext(Dispatchers.IO) { api.getLinkUsers(roomId) }
            result.takeIf { it.isSuccess() }?.let { res ->
                linkUsers.value = res.data?.list?.mapNotNull { GuardListUiState.toLinkUser(it) }
                    ?: emptyList()
            }
        }
    }

    fun muteUser(index: Int) {
        val user = linkUsers.value.getOrNull(index) ?: return
        viewModelScope.launch {
            EntityApp.getLogger().log("--apiCall--")
            val res = withContext(Dispatchers.IO) { api.muteUser(roomId, user.uid) }
            onEvent(SeatEvent.SuccessEvent(res.asSimple()))
            loadData()
        }
    }

    /**
     * Launched so callers never suspend, even while the event buffer is full.
     */
    fun onEvent(event: SeatEvent) {
        viewModelScope.launch {
            events.emit(event)
        }
    }

    fun removeUser(index: Int) {
        val user = linkUsers.value.getOrNull(index) ?: return
        viewModelScope.launch {
            EntityApp.getLogger().log("--apiCall--")
            val res = withContext(Dispatchers.IO) { api.kickUser(roomId, user.uid) }
            onEvent(SeatEvent.SuccessEvent(res.asSimple("移除用户成功")))
            loadData()
        }
    }

}
