/*
 * Sends a punish request built from the user id, room id, action and type, and returns the
 * server's ResponseResult. Before returning, it logs failures, syncs the server clock, and reacts
 * to three groups of error numbers: it posts a sticky event, or notifies ErrFlow and shows the
 * server message, and then cancels the calling scope. Thrown errors become an error response,
 * except cancellation, which is rethrown.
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

suspend fun CoroutineScope.canBanTalkApiCall(
    uid:String,
    roomId:String,
    action:String,
    type:String
): ResponseResult<Unit> {
    // The whole request and reaction sit in one try, so network and parsing failures come back as
    // a response instead of escaping to the caller.
    try {
        val client = LivingApiModule.instance.getLivingApi()
        val result = client.punish(LivingApi.PunishParam(uid,roomId,action,type))
        // Only unsuccessful results go through logErrno; successful ones reach just the generic
        // log near the end.
        if (!result.isSuccess) {
            EntityApp.instance.logErrno(result.errno, result.errmsg)
        }
        // The clock is adjusted only when the response carries a positive time; a null or 0 time
        // leaves it untouched.
        result.time?.takeIf { it > 0 }?.let { ServerTimeSync.syncTo(it) }
        when (result.errno) {
            // user verification event
            200021 -> {
                // The log and sticky post run on the main dispatcher, and the cancel below waits
                // until this block finishes.
                withContext(Dispatchers.Main) {
                    EntityApp.instance.logger.log("Login", result.errno)
                    StickyLiveDataRegistry.getStickyLiveData("cp_event_user_verified")
                        .postSticky("cp_event_user_verified")
                }
                Log.d("Job", coroutineContext[Job].toString())
                // This cancels the receiver scope, not just this call: the function still logs and
                // returns result, but later suspension points in that scope will throw
                // CancellationException.
                this@canBanTalkApiCall.cancel()
            }

            // re-login required
            10131,
            10137 -> {
                AppLogger.log(
                    EntityApp::class.java.simpleName,
                    "need relogin " + result.errno + ", " + result.errmsg
                )
                // ErrFlow is told whatever errmsg holds; only the toast below depends on the
                // message.
                ErrFlow.instance.onErrMessage2(result)
                withContext(Dispatchers.Main) {
                    // The !! below relies on this null-or-empty check.
                    if (!result.errmsg.isNullOrEmpty()) {
                        EntityApp.instance.logger.log("showToast content:${result.errmsg}")
                        ToastHelper.showShortToast(
                            AppContext.getContext(),
                            result.errmsg!!
                        )
                    }
                }
                EntityApp.instance.logger.log("Job", coroutineContext[Job].toString())
                this@canBanTalkApiCall.cancel()
            }

            // re-login required only when no room id came back
            10132 -> {
                // The as? cast yields null when data is not a UserInfo, so that case counts as a
                // missing rid and takes the re-login path; a non-empty rid skips all of it.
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
                    this@canBanTalkApiCall.cancel()
                }
            }
        }
        // Every branch that does not throw, including the cancelling ones, reaches this log and
        // returns the server result unchanged.
        EntityApp.instance.logger.log("--apiCall--errno:${result.errno},msg:${result.errmsg}")
        return result
    } catch (e: Throwable) {
        // Cancellation is rethrown so a cancelled coroutine stays cancelled instead of being
        // reported as a network error.
        if (e is CancellationException) throw e
        EntityApp.instance.logNetError(e)
        // Any other throwable is logged and mapped by ApiException.fromThrowable into a
        // ResponseResult, so callers receive a result object rather than an exception.
        return EntityApp.ApiException.fromThrowable(e).toResponse()
    }
}
