/*
 * Runs the same punish request and response handling as canBanTalkApiCall, with the same four
 * string arguments. The server result is returned as is, after logging, clock sync and special
 * handling of a few error numbers. That handling posts a sticky event or notifies ErrFlow and
 * toasts the message, then cancels the calling scope. Non-cancellation throwables are turned into
 * an error ResponseResult.
 */
package com.gartano.cp.webservice.repository

import android.util.Log
import api.client.LivingApiModule
import app.log.AppLogger
import app.session.ErrFlow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.withContext
import kotlinx.coroutines.CancellationException
import com.gartano.cp.common.util.AppContext
import com.gartano.cp.common.util.ServerTimeSync
import com.gartano.cp.webservice.EntityApp
import com.gartano.cp.webservice.api.LivingApi
import com.gartano.cp.webservice.bean.ResponseResult
import com.gartano.cp.webservice.bean.UserInfo
import app.analytics.StickyLiveDataRegistry
import app.analytics.ToastHelper

suspend fun CoroutineScope.canKickApiCall(
    uid:String,
    roomId:String,
    action:String,
    type:String
): ResponseResult<Unit> {
    // A single try covers the client lookup, the request and the follow-up work, so any failure in
    // them ends in the catch below.
    try {
        val client = LivingApiModule.instance.getLivingApi()
        val result = client.punish(LivingApi.PunishParam(uid,roomId,action,type))
        // logErrno is reached only for failed results, so a success is not recorded here.
        if (!result.isSuccess) {
            EntityApp.instance.logErrno(result.errno, result.errmsg)
        }
        // takeIf filters out a null, 0 or negative time; for example, time = 0 means no sync.
        result.time?.takeIf { it > 0 }?.let { ServerTimeSync.syncTo(it) }
        when (result.errno) {
            // user verification event
            200021 -> {
                // Switching to the main dispatcher suspends until the log and postSticky complete,
                // and only then is the scope cancelled.
                withContext(Dispatchers.Main) {
                    EntityApp.instance.logger.log("Login", result.errno)
                    StickyLiveDataRegistry.getStickyLiveData("cp_event_user_verified")
                        .postSticky("cp_event_user_verified")
                }
                Log.d("Job", coroutineContext[Job].toString())
                // cancel() does not throw here; execution continues to the final log and return,
                // and the scope's other coroutines and later suspensions see the cancellation.
                this@canKickApiCall.cancel()
            }

            // re-login required
            10131,
            10137 -> {
                AppLogger.log(
                    EntityApp::class.java.simpleName,
                    "need relogin " + result.errno + ", " + result.errmsg
                )
                // The ErrFlow notification happens even when errmsg is null or empty.
                ErrFlow.instance.onErrMessage2(result)
                withContext(Dispatchers.Main) {
                    // The toast is skipped for a null or empty message, which is what makes the !!
                    // below hold.
                    if (!result.errmsg.isNullOrEmpty()) {
                        EntityApp.instance.logger.log("showToast content:${result.errmsg}")
                        ToastHelper.showShortToast(
                            AppContext.getContext(),
                            result.errmsg!!
                        )
                    }
                }
                EntityApp.instance.logger.log("Job", coroutineContext[Job].toString())
                this@canKickApiCall.cancel()
            }

            // re-login required only when no room id came back
            10132 -> {
                // Re-login handling runs when data is not a UserInfo or its rid is null or empty;
                // with a non-empty rid this branch does nothing.
                if ((result.data as? UserInfo)?.rid.isNullOrEmpty()) {
                    AppLogger.log(
                        EntityApp::class.java.simpleName,
                        "need relogin " + result.errno + ", " + result.errmsg
                    )
                    ErrFlow.instance.onErrMessage2(result)
                    withContext(Dispatchers.Main) {
                        if (!result.errmsg.isNullOrEmpty()) {
                            EntityApp.instance.logger.log("showToast content:${result.errmsg}")
                            ToastHelper.showShortToast(
                                AppContext.getContext(),
                                result.errmsg!!
                            )
                        }
                    }
                    EntityApp.instance.logger.log("Job", coroutineContext[Job].toString())
                    this@canKickApiCall.cancel()
                }
            }
        }
        // Reached by every path that does not throw, so the cancelled cases still return the
        // server result.
        EntityApp.instance.logger.log("--apiCall--errno:${result.errno},msg:${result.errmsg}")
        return result
    } catch (e: Throwable) {
        // Cancellation is passed on unchanged instead of being converted into an error response.
        if (e is CancellationException) throw e
        EntityApp.instance.logNetError(e)
        // Other failures are logged as network errors and converted by ApiException.fromThrowable
        // into the returned result.
        return EntityApp.ApiException.fromThrowable(e).toResponse()
    }
}
