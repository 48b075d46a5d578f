/*
 * Sends a pkBlitzVote request for one room and hands back a ResponseResult<Unit>, taken either
 * from the API or converted from a thrown error. On a response, the steps run in order: an
 * unsuccessful errno is logged, a positive server time updates ServerTimeSync, and the errno then
 * chooses at most one action. Errno 200021 posts the sticky "cp_event_user_verified" event. Errnos
 * 10131 and 10137, and 10132 without a usable rid, go through ErrFlow and a toast. Either action
 * ends by cancelling the receiver scope, while the response is still returned.
 */
package com.gartano.cp.webservice.repository

import android.util.Log
import api.client.LivingApiModule
import app.log.AppLogger
import app.session.ErrFlow
import com.gartano.cp.common.util.AppContext
import com.gartano.cp.common.util.ServerTimeSync
import com.gartano.cp.webservice.EntityApp
import com.gartano.cp.webservice.EntityApp.ApiException
import com.gartano.cp.webservice.bean.ResponseResult
import com.gartano.cp.webservice.bean.UserInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.withContext
import kotlinx.coroutines.CancellationException
import app.analytics.StickyLiveDataRegistry
import app.analytics.ToastHelper

suspend fun CoroutineScope.pkBlitzVoteApiCall(roomId: String): ResponseResult<Unit> {
    return try {
        LivingApiModule.livingApi
            .pkBlitzVote(roomId)
            .also {
                // A response with isSuccess false is reported through EntityApp.logErrno with both
                // errno and errmsg before any branching.
                if (!it.isSuccess) {
                    EntityApp.logErrno(it.errno, it.errmsg)
                }
                it.time?.let { time ->
                    if (time > 0L) {
                        ServerTimeSync.sync(time)
                    }
                }
                when (it.errno) {
                    10131, 10137 -> true

                    // For data that is not a UserInfo, as? yields null and null.isNullOrEmpty() is
                    // true, so such a 10132 response also takes the relogin path.
                    10132 -> {
                        (it.data as? UserInfo)?.rid.isNullOrEmpty()
                    }

                    else -> false
                }.let { needRelogin ->
                    when {
                        it.errno == 200021 -> {
                            // Broadcast the "user verified" event on the main thread
                            withContext(Dispatchers.Main) {
                                EntityApp.logger.log(
                                    "Login",
                                    it.errno
                                )
                                StickyLiveDataRegistry.getStickyLiveData("cp_event_user_verified")
                                    .postSticky("cp_event_user_verified")
                            }
                            Log.d("Job", coroutineContext[Job].toString())
                            // cancel() does not throw here. It marks the caller's scope cancelled,
                            // so later suspending work in that scope fails with
                            // CancellationException.
                            cancel()
                        }

                        needRelogin -> {
                            AppLogger.log(
                                "EntityApp",
                                "need relogin ${it.errno}, ${it.errmsg}"
                            )
                            // ErrFlow receives the whole response before the toast is shown.
                            ErrFlow.onErrMessage2(it)
                            withContext(Dispatchers.Main) {
                                it.errmsg?.let { msg ->
                                    if (msg.isNotEmpty()) {
                                        EntityApp.logger.log("showToast content:" + it.errmsg)
                                        ToastHelper.showShortToast(AppContext.getContext(), msg)
                                    }
                                }
                            }
                            EntityApp.logger.log("Job", coroutineContext[Job].toString())
                            cancel()
                        }
                    }
                }
            }
    } catch (e: Throwable) {
        // A CancellationException, including one caused by a cancelled scope, is passed on rather
        // than logged as a network error.
        if (e is CancellationException) throw e
        EntityApp.logNetError(e)
        // Errors are converted through ApiException and returned at once, which skips the errno
        // log at the end.
        return ApiException.fromThrowable(e).toResponse()
    }.also {
        EntityApp.logger.log(
            "--apiCall--errno:${it.errno},msg:${it.errmsg}"
        )
    }
}
