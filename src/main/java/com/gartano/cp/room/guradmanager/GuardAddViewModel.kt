/*
 * Searches for a user by id and adds that user as a guard of roomInfo's room, publishing the
 * outcome through the state flow. doSearch stores the matched user in state, and doAdd reads it
 * back from state, so a search has to find a user before an add can send anything. Both requests
 * run on the IO dispatcher and pass their response through the same handling: log failures, update
 * the server time offset, and for certain errno values post an event or show a toast and then
 * cancel. The UI calls resetState after showing toastMsg.
 */
package com.gartano.cp.room.guradmanager

import app.analytics.StickyLiveDataRegistry
import app.analytics.ToastHelper
import android.app.Application
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import api.client.LivingApiModule
import com.gartano.cp.common.util.AppContext
import com.gartano.cp.common.util.ServerTimeSync
import com.gartano.cp.peldanex.PeldaNexBaseInfo
import com.gartano.cp.webservice.EntityApp
import com.gartano.cp.webservice.api.LivingApi
import com.gartano.cp.webservice.bean.UserInfo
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
import kotlin.time.DurationUnit
import kotlin.time.toDuration

class GuardAddViewModel(
    val roomInfo: PeldaNexBaseInfo,
    app: Application
) : AndroidViewModel(app) {

    private val api: LivingApi = LivingApiModule.livingApi
    /**
     * Holds the latest search so that a newer doSearch call can cancel it before it finishes.
     */
    private var searchJob: kotlinx.coroutines.Job? = null

    val state: MutableStateFlow<UiState> = MutableStateFlow(UiState())

    fun doSearch(id: String) {
        // Cancelling the previous search stops a slow, older response from overwriting the result
        // of a newer id.
        searchJob?.takeIf { it.isActive }?.cancel()

        searchJob = viewModelScope.launch {
            EntityApp.logger.log("--apiCall--")
            val responseResult = withContext(Dispatchers.IO) {
                try {
                    api.searchUser(id, 20).apply {

                        if (!isSuccess) { EntityApp.logErrno(errno, errmsg) }

                        (time ?: 0L).takeIf { it > 0 }?.let {
                            ServerTimeSync.updateOffset(it)
                        }


                        // For errno 200021 a sticky event is posted on the main thread, so
                        // observers that subscribe later still receive it.
                        if (errno == 200021) {
                            withContext(Dispatchers.Main) {
                                EntityApp.logger.log("Login", errno)

                                StickyLiveDataRegistry.getStickyLiveData("cp_event_user_verified")
                                    .postSticky("cp_event_user_verified")
                            }
                            Log.d("Job", coroutineContext[kotlinx.coroutines.Job].toString())
                            // The cancel resolves to the withContext scope, not the response, so
                            // no result is returned and the state update below never runs.
                            cancel()
                        } else {
                            // These error codes mean the session is no longer valid
                            val isNeedLogin = errno == 10131
                                    || errno == 10137
                                    || (errno == 10132
                                    && (data as? UserInfo)?.rid.isNullOrEmpty())

                            // Code 10132 requires a relogin only when the response data is not a
                            // UserInfo with a non-empty rid. Codes 10131 and 10137 always require
                            // it.
                            if (isNeedLogin) {
                                AppLogger.logLogin("EntityApp", "need relogin $errno, $errmsg")
                                ErrFlow.onErrMessage2(this)
                                val content = errmsg

                                // The toast has to be shown on the main thread, and it is skipped
                                // when errmsg is null or empty.
                                withContext(Dispatchers.Main) {
                                    if (!content.isNullOrEmpty()) {
                                        EntityApp.logger.log("showToast content:$content")
                                        ToastHelper.showToast(AppContext.getContext(), content)
                                    }
                                }

                                EntityApp.logger.log("Job", coroutineContext[kotlinx.coroutines.Job].toString())
                                cancel()
                            }
                        }

                        EntityApp.logger.log("--apiCall--errno:$errno,msg:$errmsg")
                    }
                } catch (e: Throwable) {
                    // Cancellation is rethrown so that a cancelled search, or the cancel calls
                    // above, are not turned into an error response.
                    if (e is CancellationException) throw e
                    EntityApp.logNetError(e)
                    // Any other failure becomes a response object, so the code below reads a
                    // failed result instead of catching an exception.
                    EntityApp.ApiException.of(e).toResponse()
                }
            }

            state.update {
                // The whole UiState is replaced, which also clears isAddSuccess and toastMsg left
                // over from an earlier add.
                UiState(
                    searchId = id,
                    searchResult = responseResult.data?.users?.find {
                        it.uid == id
                    }?.toGuardUser()
                )
            }
        }
    }

    fun doAdd(day:Int) {
        viewModelScope.launch {
            // Without a found user the add is silently skipped.
            val user = state.value.searchResult ?: return@launch
            EntityApp.logger.log("--apiCall--")
            val responseResult = withContext(Dispatchers.IO) {
                try {
                    api.addGuard(
                        roomInfo.roomId,
                        user.uid,
                        day.toDuration(DurationUnit.DAYS).toLong(DurationUnit.SECONDS)
                    ).apply {

                        if (!isSuccess) { EntityApp.logErrno(errno, errmsg) }

                        (time ?: 0L).takeIf { it > 0 }?.let {
                            ServerTimeSync.updateOffset(it)
                        }

                        if (errno == 200021) {
                            withContext(Dispatchers.Main) {
                                EntityApp.logger.log("Login", errno)

                                StickyLiveDataRegistry.getStickyLiveData("cp_event_user_verified")
                                    .postSticky("cp_event_user_verified")
                            }
                            Log.d("Job", coroutineContext[kotlinx.coroutines.Job].toString())
                            cancel()
                        } else {
                            // These error codes mean the session is no longer valid
                            val isNeedLogin = errno == 10131
                                    || errno == 10137
                                    || (errno == 10132
                                    && (data as? UserInfo)?.rid.isNullOrEmpty())

                            if (isNeedLogin) {
                                AppLogger.logLogin("EntityApp", "need relogin $errno, $errmsg")
                                ErrFlow.onErrMessage2(this)
                                val content = errmsg

                                withContext(Dispatchers.Main) {
                                    if (!content.isNullOrEmpty()) {
                                        EntityApp.logger.log("showToast content:$content")
                                        ToastHelper.showToast(AppContext.getContext(), content)
                                    }
                                }

                                EntityApp.logger.log("Job", coroutineContext[kotlinx.coroutines.Job].toString())
                                cancel()
                            }
                        }

                        EntityApp.logger.log("--apiCall--errno:$errno,msg:$errmsg")
                    }

                } catch (e: Throwable) {
                    if (e is CancellationException) throw e
                    EntityApp.logNetError(e)
                    EntityApp.ApiException.of(e).toResponse()
                }
            }

            // On success only isAddSuccess changes. On failure the server's errmsg is stored as
            // toastMsg for the UI to show.
            if (responseResult.isSuccess) {
                state.update {
                    it.copy(
                        isAddSuccess = true
                    )
                }
            } else {
                state.update {
                    it.copy(
                        isAddSuccess = false,
                        toastMsg = responseResult.errmsg
                    )
                }
            }
        }
    }

    /**
     * Clears toastMsg after it is shown, so the same message is not shown again when the state is
     * collected again.
     */
    fun resetState() {
        state.update { it.copy( toastMsg = null) }
    }

}
