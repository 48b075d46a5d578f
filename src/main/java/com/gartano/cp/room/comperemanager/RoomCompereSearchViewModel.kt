/*
 * Backs a room's compere search screen. search queries the living API on the IO dispatcher and
 * acts on the response's server time and on the verification and relogin error codes before
 * returning. It turns the found users into RoomCompereCommonUser entries published through
 * searchResults, and reports failures and empty results as SearchState events through onEvent.
 * addUser works on an index into the current searchResults, so it only does something after a
 * search has filled that list. It reports the addCompere outcome to the LiveData observers it
 * registers.
 */
package com.gartano.cp.room.comperemanager

import android.util.Log
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import api.client.LivingApiModule
import com.gartano.cp.common.util.AppContext
import com.gartano.cp.common.util.ServerTimeSync
import com.gartano.cp.webservice.EntityApp
import com.gartano.cp.webservice.api.LivingApi
import com.gartano.cp.webservice.bean.ResponseResult
import com.gartano.cp.webservice.bean.SearchResultBean
import com.gartano.cp.webservice.bean.UserInfo
import com.gartano.cp.webservice.repository.LivingRepository
import com.gartano.cp.webservice.viewmodel.CPViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.CancellationException
import app.log.AppLogger
import app.session.ErrFlow
import app.analytics.StickyLiveDataRegistry
import app.analytics.ToastHelper

class RoomCompereSearchViewModel(val roomId: String) : CPViewModel() {

    val livingApi: LivingApi = LivingApiModule.livingApi

    // search results
    val searchResults = MutableStateFlow<List<RoomCompereCommonUser>>(emptyList())

    /**
     * There is no replay, so collectors only get events emitted after they subscribe. The
     * 1000-slot buffer lets emit return at once unless that many events are still pending.
     */
    val events = MutableSharedFlow<SearchState>(
        replay = 0,
        extraBufferCapacity = 1000,
        onBufferOverflow = BufferOverflow.SUSPEND
    )

    fun addUser(
        index: Int,
        lifecycleOwner: LifecycleOwner,
        successObserver: Observer<Unit>,
        failureObserver: Observer<ResponseResult<Unit>>
    )
    {
        // An index outside the current results, including any index when the list is empty, makes
        // the call do nothing, and neither observer is ever notified.
        searchResults.value.getOrNull(index)?.let { user ->
            val observable = createObservable(MutableLiveData<Unit>(), MutableLiveData<ResponseResult<Unit>>())
            // The entry is keyed by the success observer's hashCode, so calling again with the
            // same observer replaces the earlier entry.
            observableMap[successObserver.hashCode()] = observable
            observable.success.observe(lifecycleOwner, successObserver)
            observable.failure.observe(lifecycleOwner, failureObserver)

            viewModelScope.launch {
                val result = LivingRepository.addCompere(user.uid, user.roomId)
                simpleNotify(
                    response = result,
                    success = observable.success,
                    failure = observable.failure
                )
            }
        }
    }

    fun onEvent(event: SearchState)
    {
        // emit can suspend when the buffer is full, so launching it keeps onEvent from blocking
        // its caller.
        viewModelScope.launch {
            events.emit(event)
        }
    }

    fun search(searchKey: String, size: Int) {
        viewModelScope.launch {
            EntityApp.logger.log("--apiCall--")
            val response: ResponseResult<SearchResultBean> = withContext(Dispatchers.IO) {
                val result = try {
                    val response = livingApi.searchUsers(searchKey, size)
                    // Only failed responses have their errno and message logged here.
                    response.takeIf { it.isSuccess().not() }?.also {
                        EntityApp.logErrno(it.getErrno(), it.getErrmsg())
                    }
                    // A missing time is treated as 0, so the clock is synced only when the server
                    // sends a positive time.
                    val serverTime = response.getTime() ?: 0L
                    if (serverTime > 0) {
                        ServerTimeSync.sync(serverTime)
                    }
                    // For this errno the sticky event is posted on the main thread and the
                    // withContext coroutine is cancelled. withContext then ends with a
                    // CancellationException, so search publishes neither a result nor an event.
                    if (response.getErrno() == LIVING_ERROR_NEED_USER_VERIFY) {
                        // 需要实名认证
                        withContext(Dispatchers.Main) {
                            EntityApp.logger.log("Login", response.getErrno())
                            StickyLiveDataRegistry.getStickyLiveData(EVENT_USER_VERIFIED)
                                .postSticky(EVENT_USER_VERIFIED)
                        }
                        Log.d("Job", this@withContext.coroutineContext[Job].toString())
                        this@withContext.cancel()
                    } else {
                        val rid = (response.getData() as? UserInfo)?.rid
                        // Worked example: errno 10131 or 10137 always needs relogin. 10132 needs
                        // it only when the data is not a UserInfo with a non-empty rid. Any other
                        // errno goes on without relogin.
                        val needRelogin = when(response.getErrno()) {
                            10131,LIVING_ERROR_ACCOUNT_NOT_EXIST->true
                            LIVING_ERROR_ACCOUNT_LOGIN_OTHER_PLACE->rid.isNullOrEmpty()
                            else->false
                        }
                        if(needRelogin) {
                            val errno = response.getErrno()
                            val msg = response.getErrmsg()
                            AppLogger.log("EntityApp", "need relogin $errno, $msg")
                            ErrFlow.onErrMessage2(response)
                            withContext(Dispatchers.Main) {
                                // The toast is shown only for a non-empty error message.
                                response.getErrmsg()?.takeIf { it.isNullOrEmpty().not() }?.let {
                                    EntityApp.logger.log("showToast content:${response.getErrmsg()}")
                                    ToastHelper.showShortToast(AppContext.getContext(), it)
                                }
                            }
                            EntityApp.logger.log("Job", this@withContext.coroutineContext[Job].toString())
                            this@withContext.cancel()
                        }
                    }
                    response
                }catch (e: Throwable) {
                    // Cancellation is rethrown so the cancel() calls above and scope cancellation
                    // are not turned into error responses. Any other throwable is converted into a
                    // ResponseResult instead of escaping the coroutine.
                    if (e is CancellationException) throw e
                    EntityApp.logNetError(e)
                    return@withContext EntityApp.ApiException.from(e).toResponse()
                }
                EntityApp.logger.log("--apiCall--errno:${result.getErrno()},msg:${result.getErrmsg()}")
                result
            }
            Log.d("RoomCompere",
                "search() called response isSuccess:${response.isSuccess()}")

            if (response.isSuccess()) {
                // Missing data is handled like an empty user list.
                val list = (response.getData() as? SearchResultBean)?.users
                val roomAdmins = mutableListOf<RoomCompereCommonUser>()
                for (userInfo in list ?: emptyList()) {
                    // Users for whom toCompereUser returns null are skipped.
                    val admin = userInfo.toCompereUser(roomId) ?: continue
                    roomAdmins.add(admin);
                }
                // With no usable users, the not-found event is sent and searchResults is still set
                // to the empty list, which clears earlier results. A failed response keeps the
                // previous results.
                if (roomAdmins.isEmpty())
                {
                    onEvent(SearchState.SearchResult(false, "抱歉，未找到该用户"))
                }
                searchResults.value = roomAdmins

            } else {
                onEvent(
                    SearchState.SearchResult(false, response.getErrmsg())
                )
            }
        }
    }

    /**
     * The error codes are compared against the response errno. EVENT_USER_VERIFIED is both the
     * sticky registry key and the value posted to it.
     */
    companion object {
        const val LIVING_ERROR_ACCOUNT_LOGIN_OTHER_PLACE = 10132
        const val LIVING_ERROR_ACCOUNT_NOT_EXIST = 10137
        const val EVENT_USER_VERIFIED = "cp_event_user_verified"
        const val LIVING_ERROR_NEED_USER_VERIFY = 200021
    }
}
