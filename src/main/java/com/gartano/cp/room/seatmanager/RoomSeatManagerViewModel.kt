/*
 * Drives a seat management screen for one room. It keeps two lists of users as state flows: those
 * applying for a seat and those already linked. One-off result messages go out through a shared
 * event flow. Each user action looks up a user by list index, runs its request off the main
 * thread, emits a success event built from the response, then reloads both lists. The mute path
 * does its own error handling, where certain error numbers notify other parts of the app and
 * cancel the request's coroutine.
 */
package com.gartano.cp.room.seatmanager

import android.app.Application
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import api.client.LivingApiModule
import app.analytics.StickyLiveDataRegistry
import app.analytics.ToastHelper
import app.log.AppLogger
import app.session.ErrFlow
import com.gartano.cp.common.util.AppContext
import com.gartano.cp.common.util.ServerTimeSync
import com.gartano.cp.webservice.EntityApp
import com.gartano.cp.webservice.api.LivingApi
import com.gartano.cp.webservice.bean.ResponseResult
import com.gartano.cp.webservice.bean.UserInfo
import com.gartano.cp.webservice.bean.asSimple
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.CancellationException

class RoomSeatManagerViewModel(
    val roomId: String,
    private val app: Application
) : AndroidViewModel(app) {

    val api: LivingApi = LivingApiModule.instance.getLivingApi()
    val applyUsers = MutableStateFlow(listOf<RoomSeatCommonUser>())
    val linkUsers = MutableStateFlow(listOf<RoomSeatCommonUser>())
    /**
     * There is no replay and room for 1000 buffered events. An event emitted while no collector is
     * attached is not kept, so a screen must be collecting to see it.
     */
    val events = MutableSharedFlow<RoomSeatManagerEvent>(0, 1000, BufferOverflow.SUSPEND)

    fun approveUser(index: Int) {
        // An index out of range, such as 3 on a two-item list, returns without doing anything.
        val user = applyUsers.value.getOrNull(index) ?: return
        viewModelScope.launch {
            EntityApp.getLogger().log("--apiCall--")
            // The success or error handler runs on the main thread before the result leaves the IO
            // block, so it always precedes the success event below.
            val res = withContext(Dispatchers.IO) {
                val result = approveUserApiCall(this@RoomSeatManagerViewModel, user)
                if (result.isSuccess()) {
                    withContext(Dispatchers.Main) { ApproveUserSuccessHandler(result).handle() }
                } else {
                    withContext(Dispatchers.Main) { ApproveUserErrorHandler(result).handle() }
                }
                result
            }
            onEvent(RoomSeatManagerEvent.SuccessEvent(res.asSimple()))
            // Approving waits one second before reloading, unlike deny, remove and mute, which
            // reload at once.
            delay(1.seconds)
            loadData()
        }
    }

    fun denyUser(index: Int) {
        val user = applyUsers.value.getOrNull(index) ?: return
        viewModelScope.launch {
            EntityApp.getLogger().log("--apiCall--")
            val res = withContext(Dispatchers.IO) { denyUserApiCall(this@RoomSeatManagerViewModel, user) }
            onEvent(RoomSeatManagerEvent.SuccessEvent(res.asSimple("忽略上麦成功")))
            loadData()
        }
    }

    /**
     * Starts two independent coroutines, so the two lists may update in either order. A failed
     * response leaves its list as it was. A successful response with no data or no list empties
     * the list, and entries the converter maps to null are dropped.
     */
    fun loadData() {
        viewModelScope.launch {
            EntityApp.getLogger().log("--apiCall--")
            val result = withContext(Dispatchers.IO) { ApplyUsersApiCall(this@RoomSeatManagerViewModel)(this) }
            result.takeIf { it.isSuccess() }?.let { res ->
                applyUsers.value = res.data?.list?.mapNotNull { toApplyUser(it) }
                    ?: emptyList()
            }
        }
        viewModelScope.launch {
            EntityApp.getLogger().log("--apiCall--")
            val result = withContext(Dispatchers.IO) { LinkUsersApiCall(this@RoomSeatManagerViewModel)(this) }
            result.takeIf { it.isSuccess() }?.let { res ->
                linkUsers.value = res.data?.list?.mapNotNull { toLinkUser(it) }
                    ?: emptyList()
            }
        }
    }

    fun muteUser(index: Int) {
        val user = linkUsers.value.getOrNull(index) ?: return
        viewModelScope.launch { muteUserRequest(user) }
    }

    /**
     * Emits from a new coroutine so the caller never suspends, even when the buffer is full.
     */
    fun onEvent(event: RoomSeatManagerEvent) {
        viewModelScope.launch {
            events.emit(event)
        }
    }

    fun removeUser(index: Int) {
        val user = linkUsers.value.getOrNull(index) ?: return
        viewModelScope.launch {
            EntityApp.getLogger().log("--apiCall--")
            val res = withContext(Dispatchers.IO) { removeUserApiCall(user, this) }
            onEvent(RoomSeatManagerEvent.SuccessEvent(res.asSimple("移除用户成功")))
            loadData()
        }
    }


    private suspend fun CoroutineScope.muteUserRequest(user: RoomSeatCommonUser) {
        EntityApp.instance.getLogger().log("--apiCall--")
        val result = withContext(Dispatchers.IO) { apiCall(user) }
        // The message is chosen from audioOn as it was before the request, the same flag that
        // picks the request type in requestUser.
        val str = if (user.audioOn) {
            "闭麦成功"
        } else {
            "开麦成功"
        }
        // This line is reached only if the request's coroutine was not cancelled. After cancel()
        // in requestUser, the enclosing withContext ends with cancellation, so neither this event
        // nor the reload happens.
        onEvent(RoomSeatManagerEvent.SuccessEvent(result.asSimple(str)))
        loadData()
    }

    private suspend fun CoroutineScope.apiCall(user: RoomSeatCommonUser): ResponseResult<Unit> {
        val result = try {
            requestUser(user)
        } catch (e: Throwable) {
            // Cancellation is rethrown so the cancel() calls in requestUser are not turned into an
            // error response.
            if (e is CancellationException) throw e
            EntityApp.instance.logNetError(e)
            // Any other failure is converted into an error response, so the caller still emits an
            // event with it and reloads.
            return EntityApp.ApiException.from(e).toResponse()
        }
        EntityApp.instance.getLogger().log("--apiCall--errno:${result.errno},msg:${result.errmsg}")
        return result
    }

    private suspend fun CoroutineScope.requestUser(user: RoomSeatCommonUser): ResponseResult<Unit> {
        // The request type depends only on audioOn: "2" when audio is on, "1" when it is off.
        val type = if (user.audioOn) {
            "2"
        } else {
            "1"
        }
        val result = api.muteUser(user.linkid, type)
        if (!result.isSuccess) {
            EntityApp.instance.logErrno(result.errno, result.errmsg)
        }

        // 同步时间
        val timestamp = result.time ?: 0L
        if (timestamp > 0) {
            ServerTimeSync.update(timestamp)
        }

        val errno = result.errno
        // Error numbers not listed here fall through and return the result unchanged.
        when (errno) {
            200021 -> {
                withContext(Dispatchers.Main) {
                    loginEvent(result)
                }
                Log.d("Job", coroutineContext[Job].toString())
                // Cancels the scope this function runs in, which is the withContext block started
                // in muteUserRequest.
                cancel()
            }
            10131, 10137 -> {
                AppLogger.log("EntityApp", "need relogin ${errno}, ${result.errmsg}")
                ErrFlow.instance.onErrMessage2(result)
                withContext(Dispatchers.Main) {
                    toastError(result)
                }
                EntityApp.instance.getLogger().log("Job", coroutineContext[Job].toString())
                cancel()
            }
            10132 -> {
                // 10132 escalates only when data is not a UserInfo or its rid is null or empty.
                // Otherwise the result is returned like a normal response.
                if (((result.data as? UserInfo)?.rid.orEmpty()).isEmpty()) {
                    AppLogger.log("EntityApp", "need relogin ${errno}, ${result.errmsg}")
                    ErrFlow.instance.onErrMessage2(result)
                    withContext(Dispatchers.Main) {
                        toastError(result)
                    }
                    EntityApp.instance.getLogger().log("Job", coroutineContext[Job].toString())
                    cancel()
                }
            }
        }
        return result
    }

    private fun loginEvent(result: ResponseResult<Unit>) {
        EntityApp.instance.getLogger().log("Login", result.errno)
        StickyLiveDataRegistry.getStickyLiveData("cp_event_user_verified")
            .postSticky("cp_event_user_verified")
    }

    private fun toastError(result: ResponseResult<Unit>) {
        val content: String? = result.errmsg
        // A null or empty error message shows no toast.
        if (!content.isNullOrEmpty()) {
            EntityApp.instance.getLogger().log("showToast content:" + content)
            ToastHelper.showShortToast(AppContext.getContext(), content)
        }
    }
}
