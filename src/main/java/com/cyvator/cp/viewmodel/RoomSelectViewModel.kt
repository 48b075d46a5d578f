/*
 * Loads the user's own room list and its counters, then exposes them two ways: as a UI state flow,
 * and through LiveData observables kept by the base view model. fetchSelfRoomList calls the living
 * API on the IO dispatcher. It screens the response for session error codes, raising events or
 * toasts and cancelling where needed, and then merges the data into state back in viewModelScope.
 * observeSelfRoomList instead stores a fresh observable keyed by the success observer's hash code,
 * attaches both observers to it, and fetches through LivingRepository, passing the result to
 * simpleNotify.
 */
package com.cyvator.cp.viewmodel

import app.analytics.StickyLiveDataRegistry
import app.analytics.ToastHelper
import android.util.Log
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import api.client.LivingApiModule
import com.gartano.cp.common.util.AppContext
import com.gartano.cp.common.util.ServerTimeSync
import com.gartano.cp.webservice.EntityApp
import com.gartano.cp.webservice.bean.ResponseResult
import com.gartano.cp.webservice.bean.RoomListEntity
import com.gartano.cp.webservice.bean.UserInfo
import com.gartano.cp.webservice.repository.LivingRepository
import com.gartano.cp.webservice.viewmodel.CPViewModel
import com.gartano.cp.webservice.viewmodel.SimpleObservable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.CancellationException
import app.log.AppLogger
import app.session.ErrFlow

class RoomSelectViewModel : CPViewModel() {

    /**
     * Holds placeholder zeros, false, an empty string and null until a fetch with non-null data
     * overwrites them.
     */
    val state = MutableStateFlow(RoomSelectUiState(0, 0, 0, 0, 0, 0, false, "", null))
    val api = LivingApiModule.livingApi

    /**
     * Returns as soon as the coroutine is launched, so a caller cannot await the request or the
     * state update even though the function is suspend.
     */
    suspend fun fetchSelfRoomList() {
        viewModelScope.launch {
            EntityApp.logger.log("--apiCall--")
            val result = withContext(Dispatchers.IO) {
                val res = try {
                    val response = api.getSelfRoomList()
                    // A failed response is reported to onApiError but is still processed and
                    // returned below.
                    if (!response.isSuccess) {
                        EntityApp.onApiError(response.errno, response.errmsg)
                    }
                    // A missing time is treated as 0, so only a positive server time is synced.
                    val time = response.time ?: 0L
                    if (time > 0L) {
                        ServerTimeSync.sync(time)
                    }
                    // For 200021 the event is posted on Main, and cancel() then cancels this
                    // withContext scope, so the launch never reaches the state update.
                    if (response.errno == 200021) {
                        withContext(Dispatchers.Main) {
                            EntityApp.logger.log("Login", response.errno)
                            StickyLiveDataRegistry.get("cp_event_user_verified").post("cp_event_user_verified")
                        }
                        Log.d("Job", coroutineContext[Job].toString())
                        cancel()
                    } else if (response.errno == 10131 || response.errno == 10137 ||
                        (response.errno == 10132 && (response.data as? UserInfo)?.rid.isNullOrEmpty())
                    ) {
                        // Codes that require the user to log in again
                        AppLogger.log("EntityApp", "need relogin ${response.errno}, ${response.errmsg}")
                        // The relogin path covers 10131, 10137, and 10132 only when data is not a
                        // UserInfo with a non-empty rid. For example, 10132 with rid "abc" falls
                        // through and is returned as a normal response.
                        ErrFlow.dispatch(response)
                        withContext(Dispatchers.Main) {
                            if (!response.errmsg.isNullOrEmpty()) {
                                EntityApp.logger.log("showToast content:${response.errmsg}")
                                ToastHelper.show(AppContext.getContext(), response.errmsg!!)
                            }
                        }
                        EntityApp.logger.log("Job", coroutineContext[Job].toString())
                        cancel()
                    }
                    response
                } catch (e: Throwable) {
                    // Rethrown so that cancel() above and scope cancellation end the coroutine
                    // instead of becoming an error response.
                    if (e is CancellationException) throw e
                    EntityApp.onApiException(e)
                    // The converted error response skips the errno log below.
                    return@withContext EntityApp.ApiException.from(e).toResponse()
                }
                EntityApp.logger.log("--apiCall--errno:${res.errno},msg:${res.errmsg}")
                res
            }
            // Null data leaves state unchanged. A null or empty room list keeps the previous list
            // while the counters and tip are still replaced.
            result.data?.let {
                it.roomList?.takeIf { it2 -> it2.isNotEmpty() }?.let { list ->
                    state.update { current -> current.copy(roomList = list) }
                }
                // The counters are passed to the copy, so the new state carries them along with
                // the tip.
                state.update { current ->
                    current.copy(
                        cpNum = it.cpNum,
                        partyNum = it.partyNum,
                        friendShipNum = it.friendShipNum,
                        cpCurrentNum = it.cpCurrentNum,
                        partyCurrentNum = it.partyCurrentNum,
                        friendShipCurrentNum = it.friendShipCurrentNum,
                        createMore = it.createMore,
                        tip = it.tip
                    )
                }
            }
        }
    }


    fun observeSelfRoomList(
        lifecycleOwner: LifecycleOwner,
        successObserver: Observer<RoomListEntity>,
        failureObserver: Observer<ResponseResult<RoomListEntity>>
    ) {
        createObservable(MutableLiveData<RoomListEntity>(), MutableLiveData<ResponseResult<RoomListEntity>>())
        observableMap[successObserver.hashCode()]?.let {
            it as SimpleObservable<*>
        }
        val newOne = createObservable(MutableLiveData<RoomListEntity>(), MutableLiveData<ResponseResult<RoomListEntity>>())
        // Keyed by hash code, so calling again with the same success observer replaces the earlier
        // map entry.
        observableMap[successObserver.hashCode()] = newOne
        // If createObservable returns null, no observers are attached and no request is made.
        if (newOne != null) {
            newOne.success.observe(lifecycleOwner, successObserver)
            newOne.failure.observe(lifecycleOwner, failureObserver)
            // Each call starts a new request, and its outcome reaches only this call's observers.
            viewModelScope.launch {
                val result = LivingRepository.getSelfRoomList()
                simpleNotify(result, newOne.success, newOne.failure)
            }
        }
    }
}
