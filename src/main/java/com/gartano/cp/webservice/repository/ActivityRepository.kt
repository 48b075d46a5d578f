/*
 * Calls the activity-end endpoint on the IO dispatcher and post-processes the response: it logs
 * failed errno values, syncs server time, and for certain error codes either posts a sticky event
 * or shows a relogin toast on the main thread before cancelling the call's scope. Any thrown error
 * other than cancellation is logged and converted into a ResponseResult, so callers get a result
 * instead of an exception.
 */
package com.gartano.cp.webservice.repository

import android.util.Log

import api.client.ActivityApiModule

import app.analytics.StickyLiveDataRegistry
import app.analytics.ToastHelper
import app.log.AppLogger
import app.session.ErrFlow

import com.gartano.cp.common.util.AppContext
import com.gartano.cp.common.util.ServerTimeSync
import com.gartano.cp.webservice.EntityApp
import com.gartano.cp.webservice.bean.ResponseResult
import com.gartano.cp.webservice.bean.UserInfo
import com.gartano.cp.webservice.bean.activity.ActivityEndEntity

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.withContext
import kotlinx.coroutines.CancellationException

object ActivityRepository {

    /**
     * Suspends the caller while the request and all of its handling run inside one
     * withContext(Dispatchers.IO) block, whose value becomes the return value.
     */
    suspend fun activityEnd(roomId: String): ResponseResult<ActivityEndEntity> {
        val tag = "--apiCall--"
        EntityApp.instance.logger.log(tag)
        return withContext(Dispatchers.IO) {
            val result: ResponseResult<ActivityEndEntity>
            try {
                result = ActivityApiModule.instance.activityApi.activityEnd(roomId)
                if (!result.isSuccess) {
                    EntityApp.instance.logErrno(result.errno, result.errmsg)
                }
                // A missing time is treated as 0, so ServerTimeSync is only called with a positive
                // server timestamp.
                val time = result.time ?: 0L
                if (time > 0) {
                    ServerTimeSync.sync(time)
                }

                val errNno = result.errno
                if (errNno == 200021) {
                    // Hops to the main thread to log and post the sticky event, then returns to
                    // IO.
                    withContext(Dispatchers.Main) {
                        EntityApp.instance.logger.log("Login", result.errno)
                        StickyLiveDataRegistry.getStickyLiveData("cp_event_user_verified")
                                .postSticky("cp_event_user_verified")
                    }
                    Log.d("Job", coroutineContext[Job].toString())
                    // cancel() cancels this withContext scope's Job but does not throw here; no
                    // suspension point follows, so the logging below still runs.
                    cancel()
                } else if (errNno == 10131
                        || errNno == 10137
                        || (errNno == 10132 && (result.data as? UserInfo)?.rid.isNullOrEmpty())) {
                    // these error codes require the user to log in again
                    AppLogger.log("EntityApp", "need relogin $errNno, ${result.errmsg}")
                    ErrFlow.onErrMessage2(result)
                    withContext(Dispatchers.Main) {
                        val errMsg = result.errmsg
                        if (!errMsg.isNullOrEmpty()) {
                            EntityApp.instance.logger.log("${"showToast"} content:${result.errmsg}")
                            ToastHelper.showShortToast(AppContext.getContext(), errMsg)
                        }
                    }
                    EntityApp.instance.logger.log("Job", coroutineContext[Job].toString())
                    cancel()
                }

            } catch (e: Throwable) {
                // Cancellation is rethrown so that the cancel() calls above are not turned into an
                // error response.
                if (e is CancellationException) throw e
                EntityApp.instance.logNetError(e)
                return@withContext EntityApp.ApiException.fromThrowable(e).toResponse()
            }
            EntityApp.instance.logger.log("${tag}errno:${result.errno},msg:${result.errmsg}")

            return@withContext result
        }

    }
}
