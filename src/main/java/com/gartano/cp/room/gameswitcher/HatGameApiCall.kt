/*
 * Asks the living API to start a hat game for a room and returns the server response or an error
 * response built from a thrown failure. Before returning it logs failing errnos, syncs the server
 * clock when the response carries a positive time, and reacts to session errnos: 200021 posts a
 * sticky user-verified event on the main thread and cancels the calling scope, while 10131, 10137
 * and 10132 without a rid report the error, toast its message and cancel the scope. Cancellation
 * exceptions are rethrown rather than turned into responses.
 */
package com.gartano.cp.room.gameswitcher

import android.util.Log
import api.client.LivingApiModule
import com.gartano.cp.common.util.AppContext
import com.gartano.cp.common.util.ServerTimeSync
import com.gartano.cp.webservice.EntityApp
import com.gartano.cp.webservice.bean.ResponseResult
import com.gartano.cp.webservice.bean.UserInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.withContext
import app.log.AppLogger
import app.session.ErrFlow
import app.analytics.StickyLiveDataRegistry
import app.analytics.ToastHelper

suspend fun CoroutineScope.hatGameApiCall(roomId: String, selectTime: Int): ResponseResult<Unit> {
    val response = runCatching {
        // selectTime is in minutes and is sent as seconds, e.g. 3 becomes 180L.
        val response = LivingApiModule.livingApi.startHatGame(roomId, selectTime * 60L)
        if (!response.isSuccess) {
            EntityApp.logErrno(response.errno, response.errmsg)
        }
        // A missing time counts as 0, which skips the clock sync.
        val time = response.time ?: 0L
        if (time > 0) {
            ServerTimeSync.sync(time)

        }
        when (response.errno) {
            // Post the user-verified event on the main thread, then stop this scope
            200021 -> {
                withContext(Dispatchers.Main) {
                    EntityApp.logger.log("Login", response.errno)
                    StickyLiveDataRegistry.getStickyLiveData<Any>("cp_event_user_verified")
                        .postSticky("cp_event_user_verified")
                }
                Log.d("Job", this.coroutineContext[Job].toString())
                // Marks the receiver scope's Job cancelled without throwing here, so the response
                // is still returned below.
                cancel()
            }
            // Session errors that require a relogin
            10131, 10137, 10132 -> {
                val userInfo: UserInfo? = response.data as? UserInfo?
                val hadRid = userInfo?.let { !userInfo.rid.isNullOrEmpty() } ?: false
                // 10131 and 10137 always deny; 10132 denies only without a rid, so 10132 with rid
                // "abc" returns the response untouched.
                val isDeny =
                    (response.errno == 10131 || response.errno == 10137
                            || (response.errno == 10132 && !hadRid))
                if (isDeny) {
                    AppLogger.log("EntityApp", "need relogin ${response.errno}, ${response.errmsg}")
                    ErrFlow.onErrMessage2(response)
                    withContext(Dispatchers.Main) {
                        // The toast is skipped for an empty or null message.
                        if (!response.errmsg.isNullOrEmpty()) {
                            EntityApp.logger.log("showToast content:${response.errmsg}")
                            ToastHelper.showShortToast(AppContext.getContext(), response.errmsg!!)
                        }
                    }
                    EntityApp.logger.log("Job", this.coroutineContext[Job].toString())
                    cancel()
                }
            }
        }
        return@runCatching response
    }.getOrElse {
        // Keeps cancellation, including from cancel() inside the try, from being reported as a
        // network error.
        if (it is CancellationException) throw it
        EntityApp.logNetError(it)
        return EntityApp.ApiException.from(it).toResponse()
    }
    // Logs both real responses and responses built from failures; a rethrown cancellation never
    // reaches this line.
    EntityApp.logger.log("--apiCall--errno:${response.errno},msg:${response.errmsg}")
    return response
}
