/*
 * Sends a create-room request and returns the response object itself after side effects run on it.
 * Those effects are error logging, server clock sync, and for certain errno values a main-thread
 * event or toast followed by cancelling the caller's scope. Any throwable other than cancellation
 * becomes an error response from EntityApp.ApiException.
 */
package com.gartano.cp.webservice.repository

import android.util.Log
import api.client.LivingApiModule
import app.log.AppLogger
import app.session.ErrFlow
import com.gartano.cp.common.util.AppContext
import com.gartano.cp.common.util.ServerTimeSync
import com.gartano.cp.webservice.EntityApp
import com.gartano.cp.webservice.bean.ResponseResult
import com.gartano.cp.webservice.bean.RoomInfo
import com.gartano.cp.webservice.bean.UserInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.withContext
import kotlinx.coroutines.CancellationException
import app.analytics.StickyLiveDataRegistry
import app.analytics.ToastHelper

internal suspend fun CoroutineScope.createRoomApiCall(
    mode: String,
    title: String,
    background: String,
    logo: String,
    roomid: String
): ResponseResult<RoomInfo> {

    return try {
        LivingApiModule.instance.livingApi.createRoom(mode, title, background, logo, roomid)
            .apply {
                if (!isSuccess) {
                    EntityApp.instance.logErrno(errno, errmsg)
                }

                // Only a positive server time updates the clock; a null or 0 time is ignored.
                time?.takeIf { it > 0 }?.let { ServerTimeSync.sync(it) }

                if (errno == 200021) {
                    // The sticky event is posted on the main dispatcher, and then the caller's
                    // scope is cancelled; the response is still returned, but later suspending
                    // calls in that scope are cancelled.
                    withContext(Dispatchers.Main) {
                        EntityApp.instance.logger.log("Login", errno)
                        StickyLiveDataRegistry.with("cp_event_user_verified").post("cp_event_user_verified")
                    }
                    Log.d("Job", coroutineContext[Job].toString())
                    // Cancel the calling scope
                    this@createRoomApiCall.cancel()
                } else if (
                    errno == 10131
                    || errno == 10137
                    || (errno == 10132 && (data as? UserInfo)?.rid.isNullOrEmpty())
                ) {
                    // This branch is taken for errno 10131, 10137, or 10132 whose data has an
                    // empty rid. Because as? yields null when data is not a UserInfo, a 10132 with
                    // any other payload also lands here.
                    AppLogger.log("EntityApp", "need relogin $errno, $errmsg")
                    ErrFlow.instance.onErrMessage2(this)
                    withContext(Dispatchers.Main) {
                        // The toast is skipped for a null or empty message, which also keeps the
                        // !! below from throwing.
                        if (errmsg.isNullOrEmpty().not()) {
                            EntityApp.instance.logger.log("showToast content:$errmsg")
                            ToastHelper.showShortToast(AppContext.get(), errmsg!!)
                        }
                    }
                    EntityApp.instance.logger.log("Job", coroutineContext[Job].toString())
                    // Cancel the calling scope
                    this@createRoomApiCall.cancel()
                }
            }
    } catch (e: Throwable) {
        // Rethrowing cancellation keeps a cancelled scope from being turned into an error
        // response.
        if (e is CancellationException) throw e
        EntityApp.instance.logNetError(e)
        // Failed calls return here without the result log below
        return EntityApp.ApiException
            .fromThrowable(e)
            .toResponse()
    }
        .also {
            EntityApp.instance.logger.log(
                "--apiCall--errno:${it.errno},msg:${it.errmsg}"
            )
        }
}
